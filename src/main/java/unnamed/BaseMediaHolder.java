package unnamed;

/**
 * Shows a native ad's media (its image or its own media view) in a style's banner container.
 */
public abstract class BaseMediaHolder {

    public abstract void bindAdData(BaseNativeAd<?> ad);
}
