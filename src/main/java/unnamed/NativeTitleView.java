package unnamed;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * The title of a banner style (BannerAdRenderer): one line that scrolls when it is longer than the view; each banner
 * event keeps it scrolling.
 */
public class NativeTitleView implements BannerAdRenderer.BannerListener {
    private final TextView titleView;

    public NativeTitleView(TextView titleView) {
        this.titleView = titleView;
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleView.setMarqueeRepeatLimit(-1);
    }

    @Override
    public void onEvent(int event) {
        titleView.setSelected(true);
    }
}
