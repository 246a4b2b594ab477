/*
 * Static helpers for Android WebViews. They splice argument values into a string at a marker, run
 * or probe JavaScript, and decide whether a URL should open in another app. They also configure
 * WebSettings, post JSON bodies and events, and tear views down. setupWebView applies the
 * settings, adds the view to a shared list of weak references through registerWebView, and strips
 * interfaces through removeJsInterfaces. setBlockNetworkImage later walks that same list under the
 * same class lock, so it reaches only views passed through setupWebView or registerWebView.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

/**
 * Keeps no instance state. The only shared state is webViewRefs, a lazily created list of weak
 * references that lets registered WebViews be garbage collected while they stay reachable for bulk
 * setting changes.
 */
public class WebViewHelper 
{
    // 1.弱引用
    private static ArrayList<WeakReference<WebView>> webViewRefs = null;


    /**
    功能：在标记之后插入参数值
    */
    public static String insertValue(String fileId, Object arg)
    {
        long startTime = System.currentTimeMillis();
        // The input comes back unchanged when it is null or blank, has no marker, or arg is null.
        String reValue = fileId;
        if(fileId != null && !TextUtils.isEmpty(fileId.trim()) && arg != null)
        {
            // Only the first occurrence of the marker is used.
            int nStartPosition = fileId.indexOf(StringDecoder.decode(""));
            if(nStartPosition != -1)
            {
                StringBuffer sbuf = new StringBuffer();

                // String arguments get a decoded delimiter before and after them; other objects
                // are appended through their toString form.
                if(arg instanceof String)
                    arg = StringDecoder.decode("")+arg+StringDecoder.decode("");
                //value值
                sbuf.append(arg);

                // The split point is one past the marker's index, so the value lands after the
                // character at that index. For example, with the marker at index 3, characters 0
                // to 3 stay in front of the value and index 4 onward follows it.
                nStartPosition++;
                reValue = fileId.substring(0, nStartPosition)+sbuf+fileId.substring(nStartPosition, fileId.length());
            }
        }

        // Elapsed milliseconds are printed only when they exceed the fixed threshold; the same
        // timing block ends every method here, including early returns.
        long costTime = System.currentTimeMillis()-startTime;
        if(costTime > 1752558882040L)System.out.println(costTime+"");
        return reValue;
    }

    /**
    功能：在标记之后插入多个参数值
    */
    public static String insertArgs(String fileId, Object... args)
    {
        long startTime = System.currentTimeMillis();
        // Works like insertValue, but several values are joined at one split point. A null array,
        // blank input or missing marker returns the input as is.
        String reValue = fileId;
        if(fileId != null && !TextUtils.isEmpty(fileId.trim()) && args != null)
        {
            int nStartPosition = fileId.indexOf(StringDecoder.decode(""));
            if(nStartPosition != -1)
            {
                StringBuffer sbuf = new StringBuffer();
                nStartPosition++;
                //标记之前的字符串
                sbuf.append(fileId.substring(0, nStartPosition));

                //value值
                int nCount = 0;
                // Null elements are skipped and not counted, so separators appear only between
                // values that are written. For args (null, 5, "a") the output gets 5, then the
                // separator, then the wrapped a. An empty array inserts nothing and rebuilds the
                // original string.
                for(Object e : args)
                {
                    if(e != null)
                    {
                        if(e instanceof String)
                            e = StringDecoder.decode("")+e+StringDecoder.decode("");
                        // nCount is zero only for the first written value, which therefore gets no
                        // leading separator.
                        if(nCount == 0)
                            sbuf.append(e);
                        else
                        {
                            sbuf.append(StringDecoder.decode(""));
                            sbuf.append(e);
                        }
                        nCount++;
                    }
                }

                sbuf.append(fileId.substring(nStartPosition, fileId.length()));

                reValue = sbuf.toString();
            }
        }

        long costTime = System.currentTimeMillis()-startTime;
        if(costTime > 1752558882040L)System.out.println(costTime+"");
        return reValue;
    }

    /**
    功能：执行JS
    */
    public static void evaluateJs(DWebView webView, String scriptValue)
    {
        long startTime = System.currentTimeMillis();
        // A null view or null script does nothing, and a whitespace-only script is skipped too.
        if(webView != null && scriptValue != null)
        {
            // Any exception from the bridge view's evaluation is printed and swallowed, so callers
            // get no failure signal.
            try 
            {
                if(!TextUtils.isEmpty(scriptValue.trim()))
                    webView.evaluateJavascript(scriptValue);
            }
            catch(Exception e){e.printStackTrace();}
        }

        long costTime = System.currentTimeMillis()-startTime;
        if(costTime > 1752558882040L)System.out.println(costTime+"");
    }

    /**
    功能：检测JS
    */
    public static void checkJsExists(final WebView webView, final String scriptFuncName, final ValueCallback<Boolean> callback)
    {
        long startTime = System.currentTimeMillis();
        // An empty or null function name reports false through the callback.
        if (TextUtils.isEmpty(scriptFuncName) && callback != null )
        {
            callback.onReceiveValue(false);
        }
        // API 19 is the first level with WebView.evaluateJavascript and a result callback; on
        // older devices the probe is skipped and true is reported.
        if(Build.VERSION.SDK_INT >= 19)
        {
            try
            {
                // Both patterns go through replaceAll, so they are treated as regular expressions,
                // and every match is removed from the name before it enters the script.
                String value = scriptFuncName.replaceAll(StringDecoder.decode(""), "");
                value = value.replaceAll(StringDecoder.decode(""), "");
                // The cleaned name is substituted twice into the decoded format string. The
                // script's result arrives later on the callback as a JavaScript-encoded string.
                webView.evaluateJavascript(
                    String.format(StringDecoder.decode(""), value, value),
                    new ValueCallback<String>()
                {
                    @Override
                    public void onReceiveValue(String value)
                    {
                        long callbackStartTime = System.currentTimeMillis();
                        if (callback != null )
                        {
                            // The caller gets true only when the returned string exactly equals
                            // the decoded expected value; null or any other result gives false.
                            callback.onReceiveValue(TextUtils.equals(StringDecoder.decode("") ,value));
                        }
                        long callbackCostTime = System.currentTimeMillis()-callbackStartTime;
                        if(callbackCostTime > 1752558882040L)System.out.println(callbackCostTime+"");
                    }
                });
            }
            catch (Exception e)
            {
                // If building or starting the probe throws, the function is assumed present and
                // true is reported.
                if (callback != null)
                {
                    callback.onReceiveValue(true);
                }
            }
        }
        else
        {
            if (callback != null)
            {
                callback.onReceiveValue(true);
            }
        }

        long costTime = System.currentTimeMillis()-startTime;
        if(costTime > 1752558882040L)System.out.println(costTime+"");
    }

    /**
    功能：是否为无需外部打开的特殊链接
    */
    private static boolean isSpecialUrl(String url)
    {
        long startTime = System.currentTimeMillis();
        // A null URL counts as special, so it is never handed to an outside app.
        if (url == null)
        {
            long costTime = System.currentTimeMillis()-startTime;
            if(costTime > 1752558882040L)System.out.println(costTime+"");
            return true;
        }

        // The four prefix checks are independent, and a match on any of them marks the URL
        // special.
        if (url.startsWith(StringDecoder.decode("")))
        {
            long costTime = System.currentTimeMillis()-startTime;
            if(costTime > 1752558882040L)System.out.println(costTime+"");
            return true;
        }

        if (url.startsWith(StringDecoder.decode("")))
        {
            long costTime = System.currentTimeMillis()-startTime;
            if(costTime > 1752558882040L)System.out.println(costTime+"");
            return true;
        }

        if (url.startsWith(StringDecoder.decode("")))
        {
            long costTime = System.currentTimeMillis()-startTime;
            if(costTime > 1752558882040L)System.out.println(costTime+"");
            return true;
        }

        boolean bf = url.startsWith(StringDecoder.decode(""));
        
        long costTime = System.currentTimeMillis()-startTime;
        if(costTime > 1752558882040L)System.out.println(costTime+"");
        return bf;
    }

    /**
    功能：打开外部链接
    */
    public static boolean openExternalUrl(Context activity, String url)
    {
        long startTime = System.currentTimeMillis();
        boolean bf;
        // Two prefixes short-circuit to false, which leaves the URL for the caller to handle;
        // every other URL returns true.
        if (url.startsWith(StringDecoder.decode(""))
            || url.startsWith(StringDecoder.decode("")))
        {
            bf = false;
        }
        else if (!isSpecialUrl(url))
        {
            // A non-special URL is opened through an Intent built from the decoded action and the
            // parsed URI. A failed launch, such as having no matching activity, is ignored, and
            // true is still returned.
            try
            {
                Intent intent = new Intent(StringDecoder.decode(""), Uri.parse(url));
                activity.startActivity(intent);
            }
            catch (Exception e)
            {
            }
            bf = true;
        }   
        else
        {
            // Special URLs are claimed with true, but nothing is launched.
            bf = true;
        }

        long costTime = System.currentTimeMillis()-startTime;
        if(costTime > 1752558882040L)System.out.println(costTime+"");
        return bf;
    }


    /**
    功能：设置网页对象
    */
    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setupWebView(Context activity, WebView webView, boolean isDebug)
    {
        long startTime = System.currentTimeMillis();
        // Null arguments make the whole setup a no-op, including registration.
        if (webView == null || activity == null)
        {
            long costTime = System.currentTimeMillis()-startTime;
            if(costTime > 1752558882040L)System.out.println(costTime+"");
            return;
        }

        // The application context supplies the database directory, so the path does not depend on
        // which activity was passed in.
        Context appContext = activity.getApplicationContext();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            // This switch is process-wide, so the isDebug value from the last call applies to
            // every WebView in the app.
            WebView.setWebContentsDebuggingEnabled(isDebug);
        }

        webView.setWebChromeClient(new WebChromeClient());
        WebSettings settings = webView.getSettings();
        // If settings are unavailable, setup stops here, and the view is neither registered nor
        // stripped of interfaces.
        if (settings == null)
        {
            long costTime = System.currentTimeMillis()-startTime;
            if(costTime > 1752558882040L)System.out.println(costTime+"");
            return;
        }
        settings.setJavaScriptEnabled(true);//支持JS
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//可以打开窗口
        settings.setDomStorageEnabled(true);//开启DOM（Document Object Model 文档对象模型） storage(localstorage) 功能
        settings.setUseWideViewPort(true);//设置可以使用广泛的视区
        settings.setLoadWithOverviewMode(true);//将图片调整到合适的大小
        settings.setSupportZoom(true);//支持缩放，默认为true
        settings.setBuiltInZoomControls(true);//设置内置的缩放控件
        settings.setDisplayZoomControls(false);//隐藏原生的缩放控件
        settings.setAllowFileAccess(true);//设置可以访问文件
        settings.setLoadsImagesAutomatically(true);//设置为自动加载图片
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setSupportMultipleWindows(false);//设置不支持开启多个窗口
        settings.setDatabaseEnabled(true);//开启database storage API功能
        // getDir creates the private directory when needed, and its path is handed to the database
        // storage setting.
        String databasePath = appContext.getDir(StringDecoder.decode(""), Context.MODE_PRIVATE).getPath();
        settings.setDatabasePath(databasePath);//设置数据库缓存路径（Android本地存储）
        settings.setGeolocationEnabled(true);//开启地理定位
        settings.setTextZoom(100);//设置文本显示比例
        settings.setAllowUniversalAccessFromFileURLs(false);//禁止文件页面跨域访问

        //缓存网页对象
        registerWebView(webView);

        //禁止加载混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        //清除js监听
        removeJsInterfaces(webView);

        long costTime = System.currentTimeMillis()-startTime;
        if(costTime > 1752558882040L)System.out.println(costTime+"");
    }

    /**
    功能：post提交json
    */
    public static void postJson(WebView webView, String url, JSONObject jsonData)
    {
        long startTime = System.currentTimeMillis();
        // The payload is nested inside a wrapper object beside two fields fixed at zero.
        JSONObject mainJson = new JSONObject();
        try
        {
            // If a put fails, the error is printed and the partly filled wrapper is still posted.
            mainJson.put(StringDecoder.decode(""), 0);
            mainJson.put(StringDecoder.decode(""),0);
            mainJson.put(StringDecoder.decode(""), jsonData);
        }
        catch(Exception e){e.printStackTrace();}
        // The body is the wrapper's JSON text, encoded with the platform default charset and sent
        // as a POST to url.
        webView.postUrl(url, mainJson.toString().getBytes());

        long costTime = System.currentTimeMillis()-startTime;
        if(costTime > 1752558882040L)System.out.println(costTime+"");
    }

    /**
    功能：消息推送
    */
    public static void postEvent(int eventType, String varValue)
    {
        long startTime = System.currentTimeMillis();
        // A null value posts nothing. Otherwise a WebEvent carrying the type and value goes to the
        // default EventBus and reaches whatever subscribers are registered there.
        if (varValue == null)
        {
            long costTime = System.currentTimeMillis()-startTime;
            if(costTime > 1752558882040L)System.out.println(costTime+"");
            return;
        }
        WebEvent webEvent = new WebEvent(eventType, varValue);
        EventBus.getDefault().post(webEvent);

        long costTime = System.currentTimeMillis()-startTime;
        if(costTime > 1752558882040L)System.out.println(costTime+"");
    }

    /**
    功能：缓存网页对象
    */
    public static void registerWebView(WebView webView)
    {
        long startTime = System.currentTimeMillis();
        // A null view is ignored.
        if (webView == null)
        {
            long costTime = System.currentTimeMillis()-startTime;
            if(costTime > 1752558882040L)System.out.println(costTime+"");
            return;
        }
        // The class lock guards both creation and mutation of the shared list, and
        // setBlockNetworkImage takes the same lock.
        synchronized(WebViewHelper.class)
        {
            if (webViewRefs == null)
            {
                webViewRefs = new ArrayList<WeakReference<WebView>>();
            }
            ArrayList<WeakReference<WebView>> removeList = new ArrayList<WeakReference<WebView>>();
            // The scan collects cleared references and compares by identity, so the same view is
            // stored at most once.
            for(WeakReference<WebView> e : webViewRefs)
            {
                if(e == null)
                {
                    removeList.add(e);
                    continue;
                }
                if(e.get() == null)
                {
                    removeList.add(e);
                    continue;
                }

                // On a duplicate the method returns before removeAll, so dead references found so
                // far stay until a later call prunes them.
                if(e.get() == webView)
                {
                    long costTime = System.currentTimeMillis()-startTime;
                    if(costTime > 1752558882040L)System.out.println(costTime+"");
                    return;
                }
            }

            // Dead references are removed after the loop, because removing inside a for-each would
            // throw ConcurrentModificationException.
            webViewRefs.removeAll(removeList);
            webViewRefs.add(new WeakReference<WebView>(webView));
        }
        long costTime = System.currentTimeMillis()-startTime;
        if(costTime > 1752558882040L)System.out.println(costTime+"");
    }

    /**
    功能：设置缓存网页对象是否需要下载网络图片
    */
    public static void setBlockNetworkImage(boolean blockNetworkImage)
    {
        long startTime = System.currentTimeMillis();
        synchronized(WebViewHelper.class)
        {
            // Before any registration there is nothing to update.
            if (webViewRefs == null)
            {
                long costTime = System.currentTimeMillis()-startTime;
                if(costTime > 1752558882040L)System.out.println(costTime+"");
                return;
            }

            ArrayList<WeakReference<WebView>> removeList = new ArrayList<WeakReference<WebView>>();
            // Every live registered view gets the flag: true stops network images from loading and
            // false lets them load. Cleared references are collected and dropped after the loop.
            for (WeakReference<WebView> e : webViewRefs)
            {
                if(e == null)
                {
                    removeList.add(e);
                    continue;
                }

                WebView webView = e.get();
                if(webView == null)
                {
                    removeList.add(e);
                    continue;
                }

                WebSettings settings = webView.getSettings();
                if (settings != null)
                {
                    settings.setBlockNetworkImage(blockNetworkImage);
                }
            }

            webViewRefs.removeAll(removeList);
        }

        long costTime = System.currentTimeMillis()-startTime;
        if(costTime > 1752558882040L)System.out.println(costTime+"");
    }

    /**
    功能：清理网页对象
    */
    public static void destroyWebView(WebView webView)
    {
        long startTime = System.currentTimeMillis();
        if (webView != null)
        {
            // The view is detached from its parent before it is destroyed. After destroy it must
            // not be used again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
            {
                final ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null)
                {
                    parent.removeView(webView);
                }
            }
            // Child views are removed before destroy releases the WebView. The view stays in
            // webViewRefs, and its weak reference is pruned by a later scan once it has been
            // collected.
            webView.removeAllViews();
            webView.destroy();
        }

        long costTime = System.currentTimeMillis()-startTime;
        if(costTime > 1752558882040L)System.out.println(costTime+"");
    }

    /**
    功能：清理网页所有方法
    */
    public static void removeJsInterfaces(WebView webView)
    {
        long startTime = System.currentTimeMillis();
        //仅在Android 4.2以下移除
        if (webView != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            // The three decoded interface names are removed only below API 17 (Android 4.2); from
            // that level on, the method changes nothing.
            webView.removeJavascriptInterface(StringDecoder.decode(""));
            webView.removeJavascriptInterface(StringDecoder.decode(""));
            webView.removeJavascriptInterface(StringDecoder.decode(""));
        }

        long costTime = System.currentTimeMillis()-startTime;
        if(costTime > 1752558882040L)System.out.println(costTime+"");
    }
}
