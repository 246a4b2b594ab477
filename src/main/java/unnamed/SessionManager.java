package unnamed;

import java.util.UUID;

/** The statistics session: one id for each run of the app's process. */
public final class SessionManager {
    private static final String SESSION_ID = UUID.randomUUID().toString();

    private SessionManager() {
    }

    public static String getSessionId() {
        return SESSION_ID;
    }
}
