// Stand-in for the ad SDK's (com.yao.guang) bid info of a loader, whose package was lost with the rest of unnamed/:
// the price it bid and the floor it had to beat.
package unnamed;

public class BidInfo {
    private double ecpm;
    private double floorEcpm;

    public double getEcpm() { return ecpm; }
    public void setEcpm(double ecpm) { this.ecpm = ecpm; }
    public double getFloorEcpm() { return floorEcpm; }
    public void setFloorEcpm(double floorEcpm) { this.floorEcpm = floorEcpm; }
    // the bid price, null while there is none
    public Double getPriceValue() { return ecpm > 0 ? ecpm : null; }
}
