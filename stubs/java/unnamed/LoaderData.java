// Stand-in for the ad SDK's (com.yao.guang) loaded-ad data, whose package was lost with the rest of unnamed/: what a
// loader got from its network (position, price); null until a load succeeds.
package unnamed;

public class LoaderData {
    private final String positionId;
    private final double ecpm;

    public LoaderData(String positionId, double ecpm) {
        this.positionId = positionId;
        this.ecpm = ecpm;
    }

    public String getPositionId() { return positionId; }
    public double getEcpm() { return ecpm; }
}
