// Stand-in for the ad SDK's (com.yao.guang) ad request, whose package was lost with the rest of unnamed/: the
// network source and the position a loader was created for.
package unnamed;

public class AdRequest {
    private final String sourceName;
    private final String positionId;

    public AdRequest(String sourceName, String positionId) {
        this.sourceName = sourceName;
        this.positionId = positionId;
    }

    public String getSourceName() { return sourceName; }
    public String getPositionId() { return positionId; }
}
