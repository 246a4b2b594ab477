/*
 * Resolves a path by searching an ObjectPathFinder cache, built with the argument 10, through a
 * JsonParser extractor, and times each lookup.
 */
package unnamed;

import org.json.JSONObject;

public class JsonCache implements Processor {

    private final Cache<JSONObject> cache = new ObjectPathFinder(10);

    private final Extractor<JSONObject> parser = new JsonParser();

    @Override
    public Object process(Object path) {
        long start = System.currentTimeMillis();
        // Returns whatever search yields for this path and parser; the elapsed time is printed
        // only past the constant below.
        Object res = cache.search(path, parser);
        long last = System.currentTimeMillis() - start;
        if (last>1752558882022L){
            System.out.println(last+"ms)");
        }
        return res;
    }

}
