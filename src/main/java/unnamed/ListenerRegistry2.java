/*
 * Exposes a process-wide singleton whose methods each forward to another component. Listener add
 * and remove calls go to HighEcpmPositionManager's singleton. Item queries go to
 * AdLoaderSelector.buildLoaderList. Callers obtain the instance through getInstance, which reads
 * it from the nested holder class.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ListenerRegistry2 {

    private final List<Listener<ScoreItem>> listeners = new ArrayList<>();

    /**
     * Delegates to SingletonHolder; the JVM creates the instance once, when that holder class is
     * first initialized, which also makes creation thread-safe.
     */
    public static ListenerRegistry2 getInstance() {
        long __st = System.currentTimeMillis();
        ListenerRegistry2 f0 = ListenerRegistry2.SingletonHolder.getInstance();
        long __el = System.currentTimeMillis() - __st;
        if (__el > 1752558882017L) {
            System.out.println(__el + "ms)");
        }
        return f0;
    }

    public void addListener(Listener<ScoreItem> listener) {
        long __st = System.currentTimeMillis();
        HighEcpmPositionManager.getInstance().addListener(listener);
        long __el = System.currentTimeMillis() - __st;
        if (__el > 1752558882017L) {
            System.out.println(__el + "ms)");
        }
    }

    /**
     * The returned flag is exactly what HighEcpmPositionManager reports for the removal.
     */
    public boolean removeListener(Listener<ScoreItem> listener) {
        long __st = System.currentTimeMillis();
        boolean f0 = HighEcpmPositionManager.getInstance().removeListener(listener);
        long __el = System.currentTimeMillis() - __st;
        if (__el > 1752558882017L) {
            System.out.println(__el + "ms)");
        }
        return f0;
    }

    /**
     * spotId is annotated non-null, and the list comes straight from
     * AdLoaderSelector.buildLoaderList for the given spot and block type.
     */
    public List<ScoreItem> queryItems(@NonNull String spotId, int adspotBlockType) {
        long __st = System.currentTimeMillis();
        List<ScoreItem> f0 = AdLoaderSelector.buildLoaderList(spotId, adspotBlockType);
        long __el = System.currentTimeMillis() - __st;
        if (__el > 1752558882017L) {
            System.out.println(__el + "ms)");
        }
        return f0;
    }

    public static final class SingletonHolder {

        private static final ListenerRegistry2 instance = new ListenerRegistry2();

        private SingletonHolder() {
        }

        public static ListenerRegistry2 getInstance() {
            long __st = System.currentTimeMillis();
            ListenerRegistry2 f0 = ListenerRegistry2.SingletonHolder.instance;
            long __el = System.currentTimeMillis() - __st;
            if (__el > 1752558882017L) {
                System.out.println(__el + "ms)");
            }
            return f0;
        }
    }
}
