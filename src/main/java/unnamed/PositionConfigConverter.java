package unnamed;

import com.alibaba.fastjson.JSON;
import com.google.protobuf.Message;
import com.googlecode.protobuf.format.JsonFormat;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

/**
 * An ad position's config as the app keeps it (PositionConfigBean), made from the config server's protobuf answer:
 * the answer's fields carry the bean's names, so its JSON form reads straight into the bean.
 */
public final class PositionConfigConverter {

    private PositionConfigConverter() {
    }

    public static PositionConfigBean convert(Object response) {
        if (!(response instanceof Message)) {
            return null;
        }
        return JSON.parseObject(JsonFormat.printToString((Message) response), PositionConfigBean.class);
    }
}
