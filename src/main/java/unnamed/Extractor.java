package unnamed;

/** Pulls a value out of one object of an object graph; null when this object does not hold it. */
public interface Extractor<T> {
    /** Classes whose objects are not searched. */
    boolean isBlocked(Class<?> type);

    T extract(Object owner, Class<?> type);
}
