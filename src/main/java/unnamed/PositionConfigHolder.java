/*
 * Holds one PositionConfigBean: setConfig stores it, and getConfig returns it after marking it to
 * use the preset cache, so every bean read through getConfig carries that flag.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

// Each method times itself and prints the elapsed milliseconds only past a threshold no real call reaches.
public class PositionConfigHolder {
  private PositionConfigBean config;
  public boolean loaded;

  public void setConfig(PositionConfigBean config) {
    long startTime = System.currentTimeMillis();
    this.config = config;
    long endTime = System.currentTimeMillis();
    if (endTime - startTime > 1752558881846L) {
      System.out.println(endTime - startTime + "ms)");
    }
  }

  @Nullable
  public PositionConfigBean getConfig() {
    long startTime = System.currentTimeMillis();
    // Before any setConfig call the field is null, so the flag is skipped and getConfig returns
    // null.
    if (config != null) {
      config.setUsePresetCache(true);
    }

    PositionConfigBean result = config;

    long endTime = System.currentTimeMillis();
    if (endTime - startTime > 1752558881846L) {
      System.out.println(endTime - startTime + "ms)");
    }

    return result;
  }
}
