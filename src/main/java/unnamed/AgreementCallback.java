package unnamed;

/** Told whether the user agreed in a module's agreement dialog. */
public interface AgreementCallback {
    void onResult(boolean agreed);
}
