package unnamed;

/**
 * The GDT loaders' wrapper of an ad's show listener (RewardVideoAdapter2.wrapShowListener): it stands for the
 * listener it wraps.
 */
public class GdtShowListener implements AdShowListener {
    private final AdShowListener listener;

    public GdtShowListener(AdShowListener listener) {
        this.listener = listener;
    }
}
