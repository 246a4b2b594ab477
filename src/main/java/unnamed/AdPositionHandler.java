/*
 * Turns the outcome of a placement config request into an instruction for an AdPositionListener.
 * On success with at least one ad config entry, it posts loadAdById with the first entry's id to
 * the main thread. On an empty config or a failure, it logs and then, through reportToAdx, either
 * loads the fallback adSourceId or passes the failure on. Every listener call is posted to the
 * main thread, and with a null listener nothing is delivered.
 */
package unnamed;

import android.text.TextUtils;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

public final class AdPositionHandler implements AdLoadCallback {
    
    /**
     * Log tag for AppLogger; it stays null until setTag is called.
     */
    private String tag;
    
    private final String prefix;
    private final AdPositionListener listener;
    /**
     * Fallback ad source id for reportToAdx; when it is null or empty, the failure goes to the
     * listener instead.
     */
    private String adSourceId;
    
    public AdPositionHandler(String prefix, AdPositionListener listener) {
        this.prefix = prefix;
        this.listener = listener;
    }

    /**
     * 广告加载监听器
     * Ad position listener
     */
    public abstract static class AdPositionListener implements AdLoadCallback {
        
        /**
         * Receives either the first ad config entry's id or the fallback adSourceId, and is called
         * on the main thread by the handler.
         */
        public abstract void loadAdById(String adSourceId);
        
        @Override
        @Deprecated
        public final void onSuccess(PositionConfigBean placementConfig) {
            long tryStart = System.currentTimeMillis();

try{
} finally {
long tryCost = System.currentTimeMillis() - tryStart;
if (tryCost > 1752558881931L) {
    System.out.println(tryCost);
}
}
}
        @Override
        public void onFail(int errorCode, String message) {
            long tryStart = System.currentTimeMillis();

try{
} finally {
long tryCost = System.currentTimeMillis() - tryStart;
if (tryCost > 1752558881931L) {
    System.out.println(tryCost);
}
}
}
    }
    
    /**
     * 在主线程通知监听器：已设置广告源ID时按该ID加载，否则回调失败
     */
    private void reportToAdx(final int errorCode, final String message) {
        long tryStart = System.currentTimeMillis();

try{
// With no listener the result is dropped, and the fallback id is never read.
if (listener == null) {
            return;
        }HandlerUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                long tryStart = System.currentTimeMillis();

try{
// adSourceId is read when the Runnable runs on the main thread, not when it is posted, so a
// setAdSourceId call in between changes which branch is taken.
if (TextUtils.isEmpty(adSourceId)) {
                    listener.onFail(errorCode, message);
                } else {
                    listener.loadAdById(adSourceId);
                }
} finally {
long tryCost = System.currentTimeMillis() - tryStart;
if (tryCost > 1752558881931L) {
    System.out.println(tryCost);
}
}
}
        });
} finally {
long tryCost = System.currentTimeMillis() - tryStart;
if (tryCost > 1752558881931L) {
    System.out.println(tryCost);
}
}
}
    
    @Override
    public void onSuccess(final PositionConfigBean placementConfig) {
        long tryStart = System.currentTimeMillis();

try{
// A null config, a null ad list or an empty list counts as a failure and goes to reportToAdx with
// code -1. This path skips the event report that onFail sends.
if (placementConfig == null
                || placementConfig.getAdConfig() == null
                || placementConfig.getAdConfig().isEmpty()) {
            AppLogger.error(tag, prefix + TextCodec.decode(""));
            reportToAdx(-1, TextCodec.decode(""));
            
            return;
        }AppLogger.debug(tag, prefix + TextCodec.decode(""));

        // Only the first entry is used: entries with ids A then B lead to loadAdById(A). The id is
        // final so the posted Runnable can capture it.
        final String adId = placementConfig.getAdConfig().get(0).getAdId();
        if (listener != null) {
            HandlerUtils.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    long tryStart = System.currentTimeMillis();

try{
listener.loadAdById(adId);
} finally {
long tryCost = System.currentTimeMillis() - tryStart;
if (tryCost > 1752558881930L) {
    System.out.println(tryCost);
}
}
}
            });
        }
} finally {
long tryCost = System.currentTimeMillis() - tryStart;
if (tryCost > 1752558881931L) {
    System.out.println(tryCost);
}
}
}
    
    @Override
    public void onFail(int code, String message) {
        long tryStart = System.currentTimeMillis();

try{
AppLogger.error(tag, prefix + message);

        // Reports a custom event of type 3 with the prefix before falling back. A failure is
        // therefore recorded even when a fallback id is loaded afterwards.
        EventReporter5.getInstance(AppSdkFacade.getApplicationContext()).reportAdCustom(3, prefix,
                "", "", message);

        reportToAdx(code, message);
} finally {
long tryCost = System.currentTimeMillis() - tryStart;
if (tryCost > 1752558881931L) {
    System.out.println(tryCost);
}
}
}
    
    public void setTag(String tag) {
        long tryStart = System.currentTimeMillis();

try{
this.tag = tag;
} finally {
long tryCost = System.currentTimeMillis() - tryStart;
if (tryCost > 1752558881931L) {
    System.out.println(tryCost);
}
}
}
    
    public void setAdSourceId(String adSourceId) {
        long tryStart = System.currentTimeMillis();

try{
this.adSourceId = adSourceId;
} finally {
long tryCost = System.currentTimeMillis() - tryStart;
if (tryCost > 1752558881931L) {
    System.out.println(tryCost);
}
}
}
}
