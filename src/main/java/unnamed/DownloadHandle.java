package unnamed;

/** The ad a ListenerRegistry3.RegistryListener is told about. */
public class DownloadHandle {
}
