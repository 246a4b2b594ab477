package unnamed;

/** Run when the user agrees in the support-author dialog; handed on where a Runnable is taken. */
public interface AuthorDialogCallback extends Runnable {
}
