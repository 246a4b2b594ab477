package unnamed;

// The bottom pool's config loader that the position config manager keeps; the manager reads nothing from it yet
// (the bottom pool loads its config itself: BottomAdPoolManager.fetchConfig).
public class BottomAdPoolConfigLoader {
}
