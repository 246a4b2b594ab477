/*
 * Links AdChainHandler instances into a singly linked chain: handle returns true as soon as one
 * handler's canHandle accepts the context and key, and otherwise passes the same arguments to the
 * next handler. It returns false when the end of the chain is reached.
 */
package unnamed;

import android.content.Context;

public abstract class BaseHandler implements AdChainHandler
{
    /**
     * Public, so it can be assigned directly as well as through setNext; null marks the end of the
     * chain.
     */
    public AdChainHandler next;
    
    /**
     * Each step down the chain adds one nested call, so a cycle in the next links would recurse
     * until a StackOverflowError.
     */
    @Override
    public boolean handle(final Context context, final String lookupKey) {
        long startTime = System.currentTimeMillis();
        if (this.canHandle(context, lookupKey)) {
            long delta=System.currentTimeMillis()-startTime;
            if(delta>1752558882018L)System.out.println(delta+"ms)");
            return true;
        }
        final AdChainHandler next = this.next;
        if (next != null) {
            boolean handle = next.handle(context, lookupKey);
            long delta=System.currentTimeMillis()-startTime;
            if(delta>1752558882018L)System.out.println(delta+"ms)");
            return handle;
        }
        long delta=System.currentTimeMillis()-startTime;
        if(delta>1752558882018L)System.out.println(delta+"ms)");
        return false;
    }
    
    /**
     * Returning true claims the request and stops the chain before later handlers run.
     */
    public abstract boolean canHandle(final Context p0, final String p1);
    
    @Override
    public AdChainHandler getNext() {
        long startTime = System.currentTimeMillis();
        AdChainHandler next = this.next;
        long delta=System.currentTimeMillis()-startTime;
        if(delta>1752558882018L)System.out.println(delta+"ms)");
        return next;
    }
    
    /**
     * Replaces the successor; passing null cuts off every handler after this one.
     */
    @Override
    public void setNext(final AdChainHandler next) {
        long startTime = System.currentTimeMillis();
        this.next = next;
        long delta=System.currentTimeMillis()-startTime;
        if(delta>1752558882018L)System.out.println(delta+"ms)");
    }
}
