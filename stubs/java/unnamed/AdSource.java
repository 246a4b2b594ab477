// Stand-in for the ad SDK's (com.yao.guang) ad source record, whose package was lost with the rest of unnamed/:
// one ad network (its name, its kind and its id) that a loader loads from.
package unnamed;

public class AdSource {
    private final String name;
    private final String sourceType;
    private final int type;
    private final String id;

    public AdSource(String name, String sourceType, int type, String id) {
        this.name = name;
        this.sourceType = sourceType;
        this.type = type;
        this.id = id;
    }

    public String getName() { return name; }
    public String getSourceName() { return name; }
    public String getSourceType() { return sourceType; }
    public int getType() { return type; }
    public String getId() { return id; }
}
