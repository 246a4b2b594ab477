// Stand-in for the consent callback of the app's ad / privacy-consent SDK (com.yao.guang; package lost): told
// whether consent is on record, or that the consent step was dismissed.
package unnamed;

public interface ConsentCallback {
    void onResult(boolean agreed);

    void onDismiss();
}
