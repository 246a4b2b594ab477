// Stand-in for the failure callback of the payment SDK (com.yao.guang), whose package was lost with unnamed/.
package unnamed;

public interface FailureCallback {
    void onFailure(ErrorInfo errorInfo);
}
