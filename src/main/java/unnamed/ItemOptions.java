package unnamed;

/** The options an ItemManager is started with. */
public class ItemOptions {
}
