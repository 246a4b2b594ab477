package unnamed;

import android.widget.TextView;

/** A native ad banner shown in a text view, at a level (TextViewWrapper hands both on to it). */
public interface TextViewProvider extends BannerAd2 {

    TextView getView();

    void setLevel(int level);
}
