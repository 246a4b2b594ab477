/*
 * Mutable data class that carries one file name, with data-class equality and copy.
 */
package unnamed

data class FileNameHolder(var fileName: String)
