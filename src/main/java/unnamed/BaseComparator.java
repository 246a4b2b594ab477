package unnamed;

/** Orders by a score: the higher score first. */
public abstract class BaseComparator {

    protected int compareValues(double value1, double value2) {
        return Double.compare(value2, value1);
    }
}
