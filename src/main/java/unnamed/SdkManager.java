/*
 * Keeps a deprecated, lazily created singleton whose constructor ignores its context and whose
 * setAppKey and release do no work.
 */
package unnamed;

import android.content.Context;

@Deprecated
public class SdkManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile SdkManager instance;

    public static SdkManager getInstance(Context context) {
        long jsTimeStart =System.currentTimeMillis();
        // Only the first call's context reaches the constructor and later contexts are ignored.
        // The lock is taken only while instance is still null.
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager(context);
                }
            }
        }
        SdkManager sdkManager = instance;
        long jsTimeEnd = System.currentTimeMillis();
        if (jsTimeEnd-jsTimeStart>1752558881846L){
            System.out.println((jsTimeEnd-jsTimeStart)+"ms)");
        }
        return sdkManager;
    }

    private SdkManager(Context context) {

    }

    public void setAppKey(String appKey) {
        long jsTimeStart =System.currentTimeMillis();
        long jsTimeEnd = System.currentTimeMillis();
        if (jsTimeEnd-jsTimeStart>1752558881846L){
            System.out.println((jsTimeEnd-jsTimeStart)+"ms)");
        }
    }

    public void release() {
        long jsTimeStart =System.currentTimeMillis();
        long jsTimeEnd = System.currentTimeMillis();
        if (jsTimeEnd-jsTimeStart>1752558881846L){
            System.out.println((jsTimeEnd-jsTimeStart)+"ms)");
        }
    }
}
