package unnamed;

/** What a sign-in hands back: the signed-in account's user id. */
public class LoginResult {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
