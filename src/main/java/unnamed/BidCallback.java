package unnamed;

// Answer of an ad-config request: the parsed data, or the failure message.
public interface BidCallback<T> {
    void onSuccess(T data);

    void onFail(String message);
}
