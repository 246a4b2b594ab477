package unnamed;

// The payment SDK's failure callback (its package was lost with the rest of unnamed/).
public interface FailureCallback {
    void onFailure(ErrorInfo errorInfo);
}
