package unnamed;

/**
 * The GDT loaders' wrapper of an ad's action listener (RewardVideoAdapter2.wrapActionListener): it stands for the
 * listener it wraps.
 */
public class GdtActionListener implements AdActionListener {
    private final AdActionListener listener;

    public GdtActionListener(AdActionListener listener) {
        this.listener = listener;
    }
}
