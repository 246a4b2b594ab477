package unnamed;

// Another name for AdListener2 (AdCallbackAdapter implements it).
public interface AdListener extends AdListener2 {
}
