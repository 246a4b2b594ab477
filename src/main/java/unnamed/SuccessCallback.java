package unnamed;

// The payment SDK's success callback (its package was lost with the rest of unnamed/).
public interface SuccessCallback<T> {
    void onSuccess(T result);
}
