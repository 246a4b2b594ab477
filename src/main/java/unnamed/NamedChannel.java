/*
 * Keeps the loader pool inherited from AbstractLoaderPool under a name fixed at construction. Each
 * override either delegates to the superclass or reads the name, and measures wall-clock
 * milliseconds around that work. It prints the elapsed count only when that count exceeds a fixed
 * threshold. Adding, removing, counting and max-size changes all act on the superclass state
 * directly, and this class keeps no pool state of its own.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

public class NamedChannel extends AbstractLoaderPool {
   /**
    * Set once in the constructor and only read back by getChannelName.
    */
   private final String channelName;

   public NamedChannel(String channelName) {
      this.channelName = channelName;
   }

   @Override
   public boolean addLoader(AdLoader loader) {
      long begin = System.currentTimeMillis();
      // The superclass result is passed through unchanged; the timing around the call never alters
      // it.
      boolean added = super.addLoader(loader);
      long elapsed = System.currentTimeMillis() - begin;
      if (elapsed > 1752558881981L) {
         System.out.println(elapsed + "ms)");
      }

      return added;
   }

   @Override
   public int getLoaderCount() {
      long begin = System.currentTimeMillis();
      int count = super.getLoaderCount();
      long elapsed = System.currentTimeMillis() - begin;
      if (elapsed > 1752558881981L) {
         System.out.println(elapsed + "ms)");
      }

      return count;
   }

   @Override
   public String getChannelName() {
      long begin = System.currentTimeMillis();
      String name = this.channelName;
      long elapsed = System.currentTimeMillis() - begin;
      if (elapsed > 1752558881981L) {
         System.out.println(elapsed + "ms)");
      }

      return name;
   }

   @Override
   public void removeLoader(AdLoader loader, boolean flag) {
      long begin = System.currentTimeMillis();
      // flag is forwarded as-is, so its effect is whatever the superclass removeLoader gives it.
      super.removeLoader(loader, flag);
      long elapsed = System.currentTimeMillis() - begin;
      if (elapsed > 1752558881981L) {
         System.out.println(elapsed + "ms)");
      }

   }

   @Override
   public void setMaxSize(int maxSize) {
      long begin = System.currentTimeMillis();
      // No range check happens here; any limit on maxSize is left to the superclass.
      super.setMaxSize(maxSize);
      long elapsed = System.currentTimeMillis() - begin;
      if (elapsed > 1752558881981L) {
         System.out.println(elapsed + "ms)");
      }

   }
}
