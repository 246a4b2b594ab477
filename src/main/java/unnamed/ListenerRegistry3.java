/*
 * Keeps a single process-wide RegistryListener in a static field. setListener replaces the current
 * one, clearListener removes it, and hasListener reports whether one is set.
 */
package unnamed;

public class ListenerRegistry3
{
    /**
     * Holds only one listener at a time; a new setListener call drops the previous one.
     */
    private static RegistryListener listener;
    
    public static RegistryListener getListener() {
        return ListenerRegistry3.listener;
    }
    
    public static void setListener(final RegistryListener listener) {
        ListenerRegistry3.listener = listener;
    }
    
    public static void clearListener() {
        ListenerRegistry3.listener = null;
    }
    
    public static boolean hasListener() {
        return getListener() != null;
    }
    
    /**
     * Callbacks for an ad's load, failure, show and close, each passed a DownloadHandle, plus a
     * result callback that takes an int, a boolean and a BaseListener.
     */
    public interface RegistryListener
    {
        void onAdLoaded(final DownloadHandle p0);
        
        void onAdFailed(final DownloadHandle p0);
        
        void onAdShown(final DownloadHandle p0);
        
        void onAdClosed(final DownloadHandle p0);
        
        void onAdResult(final int p0, final boolean p1, final BaseListener p2);
    }
}
