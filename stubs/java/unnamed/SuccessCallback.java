// Stand-in for the success callback of the payment SDK (com.yao.guang), whose package was lost with unnamed/.
package unnamed;

public interface SuccessCallback<T> {
    void onSuccess(T result);
}
