/*
 * Pairs an AdLoader with a start time so that its expiry can be judged and entries can be sorted.
 * create stamps the time with SystemClock.elapsedRealtime, and createWithStartTime takes a given
 * time. The constructor writes that time into the loader, which lets canLoadNow rebuild an entry
 * from the loader alone. checkExpired chooses an expiry in minutes from either the cached strategy
 * config or the loader, then tests the entry's age against it. compareTo and compareWith order
 * entries by ecpm, load state and index, and every method prints its own duration if it passes a
 * fixed threshold.
 */
package unnamed;

import android.os.SystemClock;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.TimeUnit;

public class TimedLoaderEntry implements Comparable {
   public final AdLoader loader;

   /**
    * Ages are found by subtracting this from SystemClock.elapsedRealtime, so callers of
    * createWithStartTime must pass a value from that same clock.
    */
   private final long startTime;

   /**
    * Starts false and changes only through setReady; nothing in this class reads it for expiry or
    * ordering.
    */
   private boolean ready;

   /**
    * A fixed prefix plus the loader's position id, used as the tag for every debug log in
    * checkExpired.
    */
   private final String logTag;

   private TimedLoaderEntry(AdLoader loader, long startTime) {
      this.loader = loader;
      this.startTime = startTime;
      // Overwrites whatever cached time the loader held before, so the latest entry built for a
      // loader sets its time.
      loader.setCachedTime(startTime);
      this.ready = false;
      this.logTag = StringDecoder.decode("") + loader.getPositionId();
   }

   /**
    * Returns true only when the loader is non-null, its cached time is non-zero and an entry
    * rebuilt from that time reports expired; a null loader or a zero time gives false.
    */
   public static boolean canLoadNow(AdLoader loader) {
      long begin = System.currentTimeMillis();
      TimedLoaderEntry entry;
      if (loader != null && loader.getCachedTime() != 0L) {
         // Rebuilding calls setCachedTime with the same value, so this check leaves the loader's
         // cached time unchanged.
         entry = createWithStartTime(loader, loader.getCachedTime());
         if (entry.checkExpired()) {
            long elapsed = System.currentTimeMillis() - begin;
            if (elapsed > 1752558881971L) {
               System.out.println(elapsed + "");
               return true;
            }

            return true;
         } else {
            long elapsed = System.currentTimeMillis() - begin;
            if (elapsed > 1752558881971L) {
               System.out.println(elapsed + "");
            }

            return false;
         }
      } else {
         long elapsed = System.currentTimeMillis() - begin;
         if (elapsed > 1752558881971L) {
            System.out.println(elapsed + "");
         }

         return false;
      }
   }

   public static TimedLoaderEntry create(AdLoader loader) {
      long begin = System.currentTimeMillis();
      TimedLoaderEntry entry = createWithStartTime(loader, SystemClock.elapsedRealtime());
      long elapsed = System.currentTimeMillis() - begin;
      if (elapsed > 1752558881971L) {
         System.out.println(elapsed + "");
         return entry;
      } else {
         return entry;
      }
   }

   public static TimedLoaderEntry createWithStartTime(AdLoader loader, long startTime) {
      long begin = System.currentTimeMillis();
      TimedLoaderEntry entry = new TimedLoaderEntry(loader, startTime);
      long elapsed = System.currentTimeMillis() - begin;
      if (elapsed > 1752558881971L) {
         System.out.println(elapsed + "");
         return entry;
      } else {
         return entry;
      }
   }

   /**
    * Idle means load state 0; a null loader is never idle.
    */
   private boolean isIdle(AdLoader loader) {
      long begin = System.currentTimeMillis();
      boolean idle;
      if (loader != null && loader.getLoadState() == 0) {
         idle = true;
      } else {
         idle = false;
      }

      long elapsed = System.currentTimeMillis() - begin;
      if (elapsed > 1752558881971L) {
         System.out.println(elapsed + "");
         return idle;
      } else {
         return idle;
      }
   }

   @Override
   public int compareTo(Object other) {
      long begin = System.currentTimeMillis();
      // The raw Comparable signature means a non-TimedLoaderEntry argument fails the cast with a
      // ClassCastException.
      int result = compareWith((TimedLoaderEntry)other);
      long elapsed = System.currentTimeMillis() - begin;
      if (elapsed > 1752558881971L) {
         System.out.println(elapsed + "");
         return result;
      } else {
         return result;
      }
   }

   @Override
   public String toString() {
      long begin = System.currentTimeMillis();
      // A missing load controller adds an empty string instead of its tag.
      String text = new StringBuilder().append(StringDecoder.decode("")).append(this.loader.getSourceName()).append(StringDecoder.decode("")).append(this.loader.getLoadState()).append(StringDecoder.decode("")).append(this.loader.getIndex()).append(StringDecoder.decode("")).append(this.loader.getPositionId()).append(StringDecoder.decode("")).append(this.loader.getAdSource().getName()).append(StringDecoder.decode("")).append(this.loader.getEcpm()).append(StringDecoder.decode("")).append(this.loader.getStrategyName()).append('}').append(StringDecoder.decode("")).append(this.loader.getLoadController() == null ? "" : this.loader.getLoadController().getTag()).append(StringDecoder.decode("")).toString();
      long elapsed = System.currentTimeMillis() - begin;
      if (elapsed > 1752558881971L) {
         System.out.println(elapsed + "");
      }

      return text;
   }

   public boolean checkExpired() {
      long begin = System.currentTimeMillis();
      boolean idle = isIdle(this.loader);
      int expireMinutes;
      // Idle loaders may use the expiry from the cached strategy config instead of their own
      if (idle && AdConfigManager.getInstance2().isUnifiedExpireEnabled()) {
         // The unified value applies only when a cached strategy config exists; without one, an
         // idle loader falls back to its own expiry.
         if (AdConfigCache.loadCachedStrategyConfig() != null) {
            expireMinutes = AdConfigCache.loadCachedStrategyConfig().expireMinutes;
         } else {
            expireMinutes = this.loader.getExpireMinutes();
         }
      } else {
         expireMinutes = this.loader.getExpireMinutes();
      }

      // Age in milliseconds. For example, with 30 minutes the limit is 1,800,000 ms, and an age of
      // exactly 1,800,000 already counts as expired because the test is >=.
      long age = SystemClock.elapsedRealtime() - this.startTime;
      TimeUnit unit = TimeUnit.MINUTES;
      long expireMillis = unit.toMillis((long)expireMinutes);
      boolean expired = false;
      if (age >= expireMillis) {
         expired = true;
      }

      AppLogger.logDebug(this.logTag, StringDecoder.decode("") + this.loader.getPositionId() + StringDecoder.decode("") + this.loader.getPositionId() + StringDecoder.decode("") + Integer.toHexString(this.hashCode()) + StringDecoder.decode("") + idle + StringDecoder.decode("") + age / 1000L + StringDecoder.decode("") + expireMinutes + StringDecoder.decode(""), 2);
      AdLoadController controller = this.loader.getLoadController();
      if (expired && idle) {
         boolean useOwnExpire = false;
         boolean controllerBusy;
         // Counts as busy when there is no controller or when any of its loading, displayed,
         // finished, destroyed, expired or canceled states is set.
         if (controller != null && !controller.isLoading() && !controller.isDisplayedFlagSet() && !controller.isFinished() && !controller.destroyed && !controller.isExpiredFlagSet() && !controller.isCanceled()) {
            controllerBusy = false;
         } else {
            controllerBusy = true;
         }

         // Both branches give the same result, and only the logged text differs: the own expiry is
         // used only when a controller exists and still contains this loader.
         if (controllerBusy) {
            if (this.loader.getLoadController() != null && this.loader.getLoadController().containsLoader(this.loader)) {
               useOwnExpire = true;
            }

            AppLogger.logDebug(this.logTag, StringDecoder.decode("") + useOwnExpire, 2);
         } else {
            AdLoadController target;
            if (this.loader.getLoadController() != null) {
               target = this.loader.getLoadController();
            } else {
               target = this.loader.getLoadController();
            }

            if (target != null && target.containsLoader(this.loader)) {
               useOwnExpire = true;
            }

            AppLogger.logDebug(this.logTag, StringDecoder.decode("") + useOwnExpire, 2);
         }

         // A loader still held by its controller is judged by its own expiry
         if (useOwnExpire) {
            // For example, with a unified 30 minutes, an own 60 minutes and an age of 45 minutes,
            // the first test said expired, but this re-test gives false.
            int ownExpireMinutes = this.loader.getExpireMinutes();
            boolean ownExpired = false;
            if (age >= unit.toMillis((long)ownExpireMinutes)) {
               ownExpired = true;
            }

            AppLogger.debug(this.logTag, StringDecoder.decode("") + this.loader.getPositionId() + StringDecoder.decode("") + this.loader.getPositionId() + StringDecoder.decode("") + ownExpireMinutes + StringDecoder.decode("") + ownExpired);
            // This replaces the first result, so a held loader can come out unexpired even past
            // the unified limit.
            expired = ownExpired;
         } else {
            AppLogger.debug(this.logTag, StringDecoder.decode("") + this.loader.getPositionId() + StringDecoder.decode("") + this.loader.getPositionId() + StringDecoder.decode("") + expireMinutes + StringDecoder.decode(""));
         }
      } else if (expired) {
         AppLogger.debug(this.logTag, StringDecoder.decode("") + this.loader.getPositionId() + StringDecoder.decode("") + this.loader.getPositionId() + StringDecoder.decode("") + expireMinutes + StringDecoder.decode(""));
      }

      long elapsed = System.currentTimeMillis() - begin;
      if (elapsed > 1752558881971L) {
         System.out.println(elapsed + "");
         return expired;
      } else {
         return expired;
      }
   }

   /**
    * Uses only the loader's own expiry, never the unified config, and floors at zero. For example,
    * 30 minutes with an age of 10 minutes gives 1,200,000 ms, and an age of 40 minutes gives 0.
    */
   public long getRemainingTime() {
      long begin = System.currentTimeMillis();
      long age = SystemClock.elapsedRealtime() - this.startTime;
      long expireMinutes = (long)this.loader.getExpireMinutes();
      long remaining = Math.max(0L, expireMinutes * 60L * 1000L - age);
      long elapsed = System.currentTimeMillis() - begin;
      if (elapsed > 1752558881971L) {
         System.out.println(elapsed + "");
         return remaining;
      } else {
         return remaining;
      }
   }

   public void setReady(boolean ready) {
      long begin = System.currentTimeMillis();
      this.ready = ready;
      long elapsed = System.currentTimeMillis() - begin;
      if (elapsed > 1752558881971L) {
         System.out.println(elapsed + "");
      }
   }

   public long getStartTime() {
      long begin = System.currentTimeMillis();
      long time = this.startTime;
      long elapsed = System.currentTimeMillis() - begin;
      if (elapsed > 1752558881971L) {
         System.out.println(elapsed + "");
         return time;
      } else {
         return time;
      }
   }

   public boolean isReady() {
      long begin = System.currentTimeMillis();
      boolean value = this.ready;
      long elapsed = System.currentTimeMillis() - begin;
      if (elapsed > 1752558881971L) {
         System.out.println(elapsed + "");
         return value;
      } else {
         return value;
      }
   }

   // Orders by ecpm for loaders of the same bidding kind, otherwise by load state and sort index
   public int compareWith(TimedLoaderEntry other) {
      long begin = System.currentTimeMillis();
      AdLoader own = this.loader;
      AdLoader otherLoader = other.loader;
      // The same loader in two entries compares as equal, before any field is read.
      if (own == otherLoader) {
         long elapsed = System.currentTimeMillis() - begin;
         if (elapsed > 1752558881971L) {
            System.out.println(elapsed + "");
         }

         return 0;
      }

      int result = 1;
      // Applies when both are bidding, both are server bidding or both are client bidding. Higher
      // ecpm sorts first, so ecpm 5 against 3 returns -1.
      if (own.isBidding() && otherLoader.isBidding() || own.isServerBidding() && otherLoader.isServerBidding() || own.isClientBidding() && otherLoader.isClientBidding()) {
         if (own.getEcpm() > otherLoader.getEcpm()) {
            long elapsed = System.currentTimeMillis() - begin;
            if (elapsed > 1752558881971L) {
               System.out.println(elapsed + "");
            }

            return -1;
         }

         if (own.getEcpm() < otherLoader.getEcpm()) {
            long elapsed = System.currentTimeMillis() - begin;
            if (elapsed > 1752558881971L) {
               System.out.println(elapsed + "");
            }

            return 1;
         }

         // With equal ecpm, the entry whose startTime is earlier or equal is placed first.
         if (this.startTime <= other.getStartTime()) {
            result = -1;
         }

         long elapsed = System.currentTimeMillis() - begin;
         if (elapsed > 1752558881971L) {
            System.out.println(elapsed + "");
         }

         return result;
      }

      // With both loaders busy, a lower load state comes first, then a lower index, then the
      // loaders' hash codes.
      if (!isIdle(own) && !isIdle(otherLoader)) {
         if (own.getLoadState() < otherLoader.getLoadState()) {
            long elapsed = System.currentTimeMillis() - begin;
            if (elapsed > 1752558881971L) {
               System.out.println(elapsed + "");
            }

            return -1;
         }

         if (own.getLoadState() > otherLoader.getLoadState()) {
            long elapsed = System.currentTimeMillis() - begin;
            if (elapsed > 1752558881971L) {
               System.out.println(elapsed + "");
            }

            return 1;
         }

         if (own.getIndex() < otherLoader.getIndex()) {
            long elapsed = System.currentTimeMillis() - begin;
            if (elapsed > 1752558881971L) {
               System.out.println(elapsed + "");
            }

            return -1;
         }

         if (own.getIndex() > otherLoader.getIndex()) {
            long elapsed = System.currentTimeMillis() - begin;
            if (elapsed > 1752558881971L) {
               System.out.println(elapsed + "");
            }

            return 1;
         }

         // This is the last tie-breaker, so two distinct busy loaders with equal state and index
         // give 0 only if their hash codes match.
         int compare = Integer.compare(own.hashCode(), otherLoader.hashCode());
         long elapsed = System.currentTimeMillis() - begin;
         if (elapsed > 1752558881971L) {
            System.out.println(elapsed + "");
         }

         return compare;
      }

      // This applies to mixed bidding kinds or when either loader is idle. Higher or equal ecpm
      // returns -1, so equal ecpm puts this entry first.
      if (own.getEcpm() >= otherLoader.getEcpm()) {
         result = -1;
      }

      long elapsed = System.currentTimeMillis() - begin;
      if (elapsed > 1752558881971L) {
         System.out.println(elapsed + "");
      }

      return result;
   }
}
