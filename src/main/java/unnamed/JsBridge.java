/*
 * Exposes two methods to JavaScript through @JavascriptInterface. One makes the WebView held in a
 * field of the current top Activity load a URL taken from the passed JSON. The other adds a count
 * taken from the JSON to WallPaperModuleHelper. Both read their values by keys returned from
 * TextCodec.decode, and they share no state.
 */
package unnamed;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.yao.guang.pack.view.ObservableWebView;
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将js的本地化代码归纳到此类中
 */
public class JsBridge {

    /**
     * 通过反射取出顶部页面中的 webView 并加载传入的地址
     */
    @JavascriptInterface
    public void moveIntegral(JSONObject jsonObject) throws JSONException {
        Activity activity = ActivityUtils.getTopActivity();

        String url = jsonObject.optString(TextCodec.decode(""));
        if (!StringUtils.isEmpty(url)) {
            //第一步 通过反射将webView找出来
            try {
                // getDeclaredField searches only the Activity's own class, not its superclasses.
                // Any exception during lookup, access or loading is printed and ignored, which
                // leaves the page unchanged.
                Field field = activity.getClass().getDeclaredField(TextCodec.decode(""));
                field.setAccessible(true);
                Object object = field.get(activity);

                //第二步 让webView加载传入的地址
                if (object instanceof ObservableWebView) {
                    ObservableWebView mWebView = (ObservableWebView) object;
                    mWebView.loadUrl(url);
                }
            } catch (Exception e) {
                //字段不存在或无法访问时忽略
                e.printStackTrace();
            }

        }
    }

    /**
     * 发放免费壁纸机会
     */
    @JavascriptInterface
    public void rewardFreeChance(JSONObject jsonObject) throws JSONException {
        // A missing or non-numeric entry yields 0, so addSetCount is still called, with 0.
        int count = jsonObject.optInt(TextCodec.decode(""), 0);
        WallPaperModuleHelper.INSTANCE.addSetCount(count);
    }
}
