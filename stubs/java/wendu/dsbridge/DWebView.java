// Stand-in for DSBridge's DWebView (wendu.dsbridge), which no registry serves: a WebView that runs script text
// on the UI thread, and the file-chooser hooks a WebChromeClient may offer for older WebViews.
package wendu.dsbridge;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebView;

public class DWebView extends WebView {

    public interface FileChooser {
        void openFileChooser(ValueCallback valueCallback, String acceptType);

        void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture);
    }

    public DWebView(Context context) {
        super(context);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** runs the script in the page, from any thread */
    public void evaluateJavascript(final String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.evaluateJavascript(script, null);
        } else {
            post(() -> DWebView.super.evaluateJavascript(script, null));
        }
    }
}
