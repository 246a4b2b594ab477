/*
 * Base for ad placements that gives each placement a display name from its id, creates the loader
 * that handles bidding, and holds the placement's configuration. setPositionConfig pushes a config
 * to both this object and that loader, and shouldReload answers true while no non-empty config is
 * held.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

public abstract class AbstractPositionAd extends AdPositionBase {
    public final String displayName;
    public AdContext adContext;
    public PositionConfigBean positionConfig;
    
    /**
     * The base constructor runs first, so inherited fields such as placementId, loadHelper and
     * positionKey exist before they are used here. positionKey is assigned before it is handed to
     * loadHelper. positionConfig is not set here, so shouldReload answers true until
     * setPositionConfig runs.
     */
    public AbstractPositionAd(AdContext adContext, PositionConfigBean placementConfig) {
        super(adContext, placementConfig);
        displayName = TextCodec.decode("") + placementId;
        this.positionKey = TextCodec.decode("");
        this.adContext = adContext;
        this.loadHelper.setLastMessage(positionKey);
        this.biddingService = new AdItemLoaderImpl(this, placementConfig, adContext, isCompleted());
    }
    
    @Override
    public String getLogTag() {
        long tryStart = System.currentTimeMillis();

try{
return displayName;
} finally {
long tryCost = System.currentTimeMillis() - tryStart;
if (tryCost > 1752558881937L) {
    System.out.println(tryCost);
}
}
}
    
    @Override
    public boolean shouldReload() {
        long tryStart = System.currentTimeMillis();

try{
return positionConfig == null || positionConfig.isEmpty();
} finally {
long tryCost = System.currentTimeMillis() - tryStart;
if (tryCost > 1752558881937L) {
    System.out.println(tryCost);
}
}
}
    
    @Override
    public void onStart() {
        long tryStart = System.currentTimeMillis();

try{
super.onStart();
} finally {
long tryCost = System.currentTimeMillis() - tryStart;
if (tryCost > 1752558881937L) {
    System.out.println(tryCost);
}
}
}

    public void setDelay(long delay) {
        long tryStart = System.currentTimeMillis();

try{
this.requestDelay = delay;
} finally {
long tryCost = System.currentTimeMillis() - tryStart;
if (tryCost > 1752558881937L) {
    System.out.println(tryCost);
}
}
}

    public void setPositionConfig(PositionConfigBean placementConfig) {
        long tryStart = System.currentTimeMillis();

try{
this.positionConfig = placementConfig;
        // Passing the same config to biddingService keeps the loader in step with shouldReload;
        // passing null makes shouldReload answer true again.
        this.biddingService.setPositionConfig(placementConfig);
} finally {
long tryCost = System.currentTimeMillis() - tryStart;
if (tryCost > 1752558881937L) {
    System.out.println(tryCost);
}
}
}
}
