/*
 * Wraps one BottomAdPoolConfigItem that is fixed at construction and returned as the same
 * reference.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.BottomAdPoolConfig;

public class AdPoolItemTask {
    /**
     * final and not null-checked, so a null passed to the constructor stays null for the object's
     * lifetime.
     */
    private final BottomAdPoolConfig.BottomAdPoolConfigItem poolItem;
    
    public AdPoolItemTask(final BottomAdPoolConfig.BottomAdPoolConfigItem poolItem) {
        this.poolItem = poolItem;
    }
    
    public BottomAdPoolConfig.BottomAdPoolConfigItem getPoolItem() {
        long startTime = System.currentTimeMillis();
        BottomAdPoolConfig.BottomAdPoolConfigItem poolItem = this.poolItem;
        long delta=System.currentTimeMillis()-startTime;
        if(delta>1752558882013L)System.out.println(delta+"ms)");
        return poolItem;
    }
}
