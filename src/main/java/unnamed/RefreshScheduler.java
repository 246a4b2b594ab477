package unnamed;

// The schedule on which a load controller refreshes its ad; a controller holds one while it refreshes.
public class RefreshScheduler {
}
