package unnamed;

import com.alibaba.fastjson.JSON;
import com.google.protobuf.Message;
import com.googlecode.protobuf.format.JsonFormat;

/**
 * The SDK's global config (AdConfig2) from the config server's protobuf answer: the answer's fields carry AdConfig2's
 * names, so its JSON form reads straight into it (as PositionConfigConverter does for a position's config).
 */
public final class AdConfigParser {
    private AdConfigParser() {
    }

    public static AdConfig2 parse(Message response) {
        if (response == null) {
            return null;
        }
        return JSON.parseObject(JsonFormat.printToString(response), AdConfig2.class);
    }
}
