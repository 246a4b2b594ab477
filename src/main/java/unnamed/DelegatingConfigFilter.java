/*
 * Forwards each filter call to the wrapped AdSession and returns its answer, or false when no
 * delegate was given, timing the call.
 */
package unnamed;

import org.json.JSONObject;

// 配置过滤器代理（委托模式）
public class DelegatingConfigFilter implements AdSession {

    // 被委托对象
    private final AdSession toConfigFilter;

    public DelegatingConfigFilter(AdSession toConfigFilter) {
        this.toConfigFilter = toConfigFilter;
    }

    @Override
    public boolean filter(String id, JSONObject json) {
        long começou = System.currentTimeMillis();
        boolean resultado = false;

        if (toConfigFilter != null) {
            resultado = toConfigFilter.filter(id, json);
        }

        // The elapsed time is printed only when it exceeds the fixed threshold.
        long tempo = System.currentTimeMillis() - começou;
        if (tempo > 1752558873593L) {
            System.out.println(tempo + "ms)");
        }
        return resultado;
    }
}
