package unnamed;

import java.util.Observable;

// Tells a waterfall manager's observers (its parent chain nodes) about each loader event; every notification counts
// as a change.
public class LoaderObservable extends Observable {
    @Override
    public void notifyObservers(Object arg) {
        setChanged();
        super.notifyObservers(arg);
    }
}
