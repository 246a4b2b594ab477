package unnamed;

// Makes the preload pool (AdChannel) of one ad source kind, sized by the strategy.
public interface StrategyFactory {
    AdChannel newEntry(String requester);
}
