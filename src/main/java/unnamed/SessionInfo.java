package unnamed;

/** The login session AppSdkFacade keeps: its token and when it was made. */
public class SessionInfo {
    private final String token;
    private final long loginTime;

    public SessionInfo(String token, long loginTime) {
        this.token = token;
        this.loginTime = loginTime;
    }

    public String getToken() {
        return token;
    }

    public long getLoginTime() {
        return loginTime;
    }
}
