package unnamed;

/** The task states that a StateHandler checks (isReady, validate) and applies. */
public class TaskManager {

    /** One task's state: its name and whether it has run. */
    public static class TaskState {
        public final String name;
        public boolean done;

        public TaskState(String name) {
            this.name = name;
        }
    }
}
