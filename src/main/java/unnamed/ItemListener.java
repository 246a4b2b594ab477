package unnamed;

/** Listens to one item of an ItemManager. */
public interface ItemListener {
}
