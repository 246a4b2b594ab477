/*
 * Decides whether an ad response should be blocked, first by its own rules and otherwise by
 * passing the same type and response to the next filter in a chain. On each call it reads the
 * current ad-type list from the analytics service, then gives each of three special types its own
 * rule, while any other type is blocked just by being in that list. The next filter decides only
 * when no rule here blocks.
 */
package unnamed;

import java.util.List;

import org.json.JSONObject;

/**
 * 链式响应过滤器
 * 实现责任链模式，依次检查响应是否应该被拦截
 * 支持多种拦截规则的组合和扩展
 */
public class ChainedResponseFilter implements AdSession {
    
    /** 下一个处理器 */
    private final AdSession next;

    /**
     * 构造函数
     * 
     * @param next 下一个处理器
     */
    public ChainedResponseFilter(AdSession next) {
        // May be null; the chain then ends here and the response is let through.
        this.next = next;
    }

    /**
     * 判断是否拦截响应
     * 实现多种拦截规则的检查
     * 
     * @param adType 广告类型
     * @param response 响应数据
     * @return true表示拦截，false表示放行
     */
    @Override
    public boolean filter(String adType, JSONObject response) {
        // Fetched fresh on every call; a null or empty list makes every list-based flag below
        // false.
        List<String> availableAdTypes = ServiceLocator.getInstance(AnalyticsService.class).getAdTypes();
        
        /** 规则1：空响应拦截 */
        boolean isEmptyResponse = response.optInt(ByteStreamCipher.decodeString("")) == 0 && !response.optBoolean(ByteStreamCipher.decodeString(""));
        
        /** 规则2：类型在列表中 */
        boolean isAvailableType = availableAdTypes != null && availableAdTypes.size() > 0 && availableAdTypes.contains(adType);
        
        /** 规则3：类型在列表中但状态码不是200 */
        boolean isAvailableTypeWithError = isAvailableType &&
                response.optInt(ByteStreamCipher.decodeString("")) != 200;
        
        /** 规则4：基于广告类型的特定拦截 */
        boolean isListCheckType = ByteStreamCipher.decodeString("").equals(adType);
        boolean isEmptyCheckType = ByteStreamCipher.decodeString("").equals(adType);
        boolean isStatusCheckType = ByteStreamCipher.decodeString("").equals(adType);
        // Each flag compares adType with a decoded constant; a type that matches none of them
        // falls to the generic list rule. A special type that matches but whose own condition is
        // false is not blocked here and goes on to the next filter.
        boolean isSpecialType = isEmptyCheckType || isStatusCheckType || isListCheckType;
        
        /** 根据广告类型应用不同的拦截规则 */
        if (isSpecialType) {
            /** 特定广告类型各自对应一条拦截规则 */
            if ((isEmptyCheckType && isEmptyResponse) ||
                (isStatusCheckType && isAvailableTypeWithError) ||
                (isListCheckType && isAvailableType)) {
                return true;
            }
        } else if (isAvailableType) {
            /** 其他广告类型在列表中即拦截 */
            return true;
        }

        /** 传递给下一个处理器 */
        return next != null && next.filter(adType, response);
    }
}
