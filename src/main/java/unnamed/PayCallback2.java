package unnamed;

/** Result of a payment through a pay module. */
public interface PayCallback2 {
    void onSuccess();

    void onError(int code, String message);
}
