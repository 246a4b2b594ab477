package unnamed;

/** A step run after the support-author dialog; handed on where a Runnable is taken. */
public interface ActionCallback extends Runnable {
}
