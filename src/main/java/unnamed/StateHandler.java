package unnamed;

/**
 * Contract of three operations (readiness check, apply and validate), each taking a
 * TaskManager.TaskState.
 */
public interface StateHandler {
    boolean isReady(TaskManager.TaskState state);
    void apply(TaskManager.TaskState state);
    boolean validate(TaskManager.TaskState state);
}
