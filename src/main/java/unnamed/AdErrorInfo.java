package unnamed;

// The error an ad position reports through AdListener2.onAdCallback.
public class AdErrorInfo {
}
