package unnamed;

/** The listener a ListenerRegistry3.RegistryListener result is handed with. */
public interface BaseListener {
}
