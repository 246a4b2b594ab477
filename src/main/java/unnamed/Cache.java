package unnamed;

/** Finds a value inside an object graph with an extractor, remembering where it was found (ObjectPathFinder). */
public interface Cache<T> {
    Object search(Object owner, Extractor<T> extractor);
}
