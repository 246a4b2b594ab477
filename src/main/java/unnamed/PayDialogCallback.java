package unnamed;

/** The answer of the SDK's consent dialog (AppSdkFacade.showPayDialog): 200 agreed, 500 refused. */
public interface PayDialogCallback {
    void onStatus(int code);
}
