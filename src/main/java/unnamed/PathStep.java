package unnamed;

/** One step of a path through an object graph: the class, the field it was reached by, and how (ObjectPathFinder.KIND_*). */
public class PathStep {
    public final String className;
    public final String fieldName;
    public final int kind;

    public PathStep(String className, String fieldName, int kind) {
        this.className = className;
        this.fieldName = fieldName;
        this.kind = kind;
    }

    @Override
    public String toString() {
        return className + " " + fieldName + " " + kind;
    }
}
