package unnamed;

/** Follows the privacy consent: onState(0) shown, 1 agreed, 2 refused; onDone once the app may go on. */
public interface PrivacyListener {
    void onState(int state);

    void onDone();
}
