/*
 * Creates a new AdSession on each call, backed by a ChainedResponseFilter constructed with a null
 * argument.
 */
package unnamed;

public class SessionFactory {
    public AdSession createSession() {
        long currentTimeMillis = System.currentTimeMillis();
        AdSession aDsession = new ChainedResponseFilter(null);
        long total = System.currentTimeMillis() - currentTimeMillis;
        if (total > 1752558873593L) {
            System.out.println(total + "ms)");
        }
        return aDsession;
    }
}
