package unnamed;

/** Result of a sign-in through a pay/sign-in module. */
public interface LoginCallback {
    void onSuccess(LoginResult result);

    void onFailure(String message);
}
