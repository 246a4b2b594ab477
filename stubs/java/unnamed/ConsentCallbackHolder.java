// Stand-in for the consent-mode holder of the app's ad / privacy-consent SDK (com.yao.guang; package lost): keeps
// the consent mode the app starts the consent step with.
package unnamed;

public final class ConsentCallbackHolder {
    private static int mode;

    private ConsentCallbackHolder() {
    }

    public static void init(int consentMode) {
        mode = consentMode;
    }
}
