package unnamed;

// What the preloader tells about the best cached loader of an ad type: its type, its price and how long it stays usable.
public final class Measurement {
    public final int adType;
    public final double ecpm;
    public final long remainingTime;

    public Measurement(int adType, double ecpm, long remainingTime) {
        this.adType = adType;
        this.ecpm = ecpm;
        this.remainingTime = remainingTime;
    }
}
