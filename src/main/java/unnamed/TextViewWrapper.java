/*
 * Forwards getView and setLevel to a TextViewProvider and times each call. The delegate is also
 * kept in delegate2 as a TextViewProvider, so these methods can call it without a cast.
 */
package unnamed;

import android.widget.TextView;

public class TextViewWrapper extends NativeAdWrapper implements TextViewProvider {
    public final TextViewProvider delegate2;

    public TextViewWrapper(TextViewProvider delegate) {
        super(delegate);
        // The same object passed to super, stored here with its provider type.
        this.delegate2 = delegate;
    }

    @Override
    public TextView getView() {
        long begin = System.currentTimeMillis();
        TextView v = delegate2.getView();
        long l = System.currentTimeMillis() - begin;
        if (l > 1752558873275l)
            System.out.println(l + "ms)");
        return v;
    }

    @Override
    public void setLevel(int level) {
        long begin = System.currentTimeMillis();
        delegate2.setLevel(level);
        long l = System.currentTimeMillis() - begin;
        if (l > 1752558873277l)
            System.out.println(l + "ms)");
    }

}
