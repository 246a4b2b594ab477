/*
 * An empty marker interface: it declares nothing for implementers to provide.
 */
package unnamed

interface TagView
