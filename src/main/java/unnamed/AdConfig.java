package unnamed;

// Another name for AdListener2 (NoOpAdListener implements it).
public interface AdConfig extends AdListener2 {
}
