/*
 * Routes every WebView file-chooser request to one listener. The modern onShowFileChooser passes a
 * multi-Uri callback to showChooser, and both openFileChooser overloads pass a single-Uri callback
 * plus the accept type to openChooser, ignoring capture.
 */
package unnamed;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import wendu.dsbridge.DWebView;

/** WebView 文件选择器 */
public class FileChooserClient extends WebChromeClient implements DWebView.FileChooser {

    private FileChooserListener listener;

    public FileChooserClient(FileChooserListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        listener.showChooser(filePathCallback);
        // Returning true tells WebView the request is taken, so the listener must complete
        // filePathCallback itself.
        return true;
    }

    @Override
    public void openFileChooser(ValueCallback valueCallback, String acceptType) {
        listener.openChooser(valueCallback, acceptType);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        listener.openChooser(valueCallback, acceptType);
    }

    public interface FileChooserListener {

        void openChooser(ValueCallback<Uri> callback, String acceptType);

        void showChooser(ValueCallback<Uri[]> filePathCallback);
    }
}
