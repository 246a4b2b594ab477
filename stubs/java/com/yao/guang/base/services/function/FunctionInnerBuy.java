// Stand-in for com.yao.guang.base.services.function.FunctionInnerBuy of the ad, privacy-consent, sign-in and payment
// SDK (com.yao.guang): the in-app purchase service, only the members this app calls and implements. The app's own
// implementation (AccountManager) does the purchase; pay and sign hand on to it, the inner-buy request answers unpaid.
package com.yao.guang.base.services.function;

import android.app.Activity;
import org.json.JSONArray;
import unnamed.ErrorInfo;
import unnamed.FailureCallback;
import unnamed.SuccessCallback;

public interface FunctionInnerBuy {
    class PurchaseParams {
        private String productId;
        private int amount;
        private String extra;

        public String getProductId() { return productId; }
        public void setProductId(String productId) { this.productId = productId; }
        public int getAmount() { return amount; }
        public void setAmount(int amount) { this.amount = amount; }
        public String getExtra() { return extra; }
        public void setExtra(String extra) { this.extra = extra; }
    }

    /** The purchase parameters under the names the Kotlin side uses. */
    class BuyRequest extends PurchaseParams {
        private int mode;

        public void setGoodsId(String goodsId) { setProductId(goodsId); }
        public void setMode(int mode) { this.mode = mode; }
        public int getMode() { return mode; }
    }

    class PurchaseResult {
        private String orderId;

        public String getOrderId() { return orderId; }
        public void setOrderId(String orderId) { this.orderId = orderId; }
    }

    /** The purchase result under the name the Kotlin side reads. */
    class OrderInfo {
        public String orderNo;
    }

    class MemberInfo {
        private long expireTime;
        private String token;

        public long getExpireTime() { return expireTime; }
        public void setExpireTime(long expireTime) { this.expireTime = expireTime; }
        public String getToken() { return token; }
        public void setToken(String token) { this.token = token; }
    }

    class OrderStatus {
        private int status;

        public int getStatus() { return status; }
        public void setStatus(int status) { this.status = status; }
    }

    String getUserId();

    void setUserId(String id);

    void getProductList(String param, SuccessCallback<JSONArray> success, FailureCallback failure);

    void verifyToken(String token, SuccessCallback<String> success, FailureCallback failure);

    void purchaseViaApp(PurchaseParams params, SuccessCallback<PurchaseResult> success, FailureCallback failure);

    void getPurchaseRecords(SuccessCallback<JSONArray> success, FailureCallback failure);

    void getAllProducts(SuccessCallback<JSONArray> success, FailureCallback failure);

    void purchaseDefault(PurchaseParams params, SuccessCallback<PurchaseResult> success, FailureCallback failure);

    void purchase(Activity activity, int type, PurchaseParams params, SuccessCallback<PurchaseResult> success,
                  FailureCallback failure);

    void getMemberInfo(SuccessCallback<MemberInfo> success);

    void queryOrderStatus(String orderId, SuccessCallback<OrderStatus> success, FailureCallback failure);

    default void pay(Activity activity, int type, BuyRequest request, SuccessCallback<OrderInfo> success,
                     FailureCallback failure) {
        purchase(activity, type, request, result -> success.onSuccess(toOrderInfo(result)), failure);
    }

    default void sign(BuyRequest request, SuccessCallback<OrderInfo> success, FailureCallback failure) {
        purchaseDefault(request, result -> success.onSuccess(toOrderInfo(result)), failure);
    }

    /** No inner-buy channel here: always unpaid. */
    default void requestInnerBuy(String productConfig, SuccessCallback success, FailureCallback failure) {
        failure.onFailure(new ErrorInfo(-1, "unpaid"));
    }

    static OrderInfo toOrderInfo(PurchaseResult result) {
        OrderInfo info = new OrderInfo();
        info.orderNo = result.getOrderId();
        return info;
    }
}
