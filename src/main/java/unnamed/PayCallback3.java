package unnamed;

/** Result of placing an order. */
public interface PayCallback3 {
    void onSuccess();

    void onFailure(int code, String message);
}
