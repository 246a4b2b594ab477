package unnamed;

// The loaded native ad an AdContainer's BannerFactory renders.
public interface AdModel {
}
