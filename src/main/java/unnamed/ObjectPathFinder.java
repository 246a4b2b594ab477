/*
 * Searches an object graph by reflection for the first place where a caller-supplied extractor
 * returns a JSONObject. It remembers the route for each root class so later lookups can replay it.
 * find tries the cached route first through lookupCached and followPath, then falls back to a
 * depth-limited depth-first search in findPath, and searchAndCache stores the route of a
 * successful search. A route is a list of PathStep entries, each tagged as the root, a field read
 * or a move to the superclass. A cached route that fails or throws is dropped, so the next call
 * searches afresh.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ObjectPathFinder implements Cache {
    /**
     * Step kinds stored in PathStep and read back by followPath. KIND_SELF marks the root,
     * KIND_SUPERCLASS keeps the same object but moves to the parent class, and KIND_FIELD reads a
     * declared field.
     */
    public static final int KIND_SELF = 0;    public static final int KIND_FIELD = 2;
    public static final int KIND_SUPERCLASS = 1;
    /**
     * Keyed by the runtime class of the root object, so all instances of one class share a route
     * even if their field contents differ.
     */
    private final Map<Class<?>, List<PathStep>> pathCache;
    /**
     * The search starts at depth 1, so a maxDepth of 1 or less makes every search return null.
     * With maxDepth 3, the root (depth 1) and one further step (depth 2) are examined, and depth 3
     * stops.
     */
    private final int maxDepth;

    public ObjectPathFinder(int maxDepth) {
        this.maxDepth = maxDepth;
        this.pathCache = new HashMap<>();
    }

    private void logPath(List<PathStep> path) {
        long currentTimeMillis = System.currentTimeMillis();
        // The path text is built only in debug mode. Each step is written through its toString and
        // followed by CRLF.
        if (AppSdkFacade.isDebugEnabled()) {
            StringBuilder sb = new StringBuilder();
            for (PathStep pathStep : path) {
                sb.append(pathStep);
                sb.append("\r\n");
            }
            log(TextCodec.decode("") + sb.toString());
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558882023L) {
            System.out.println(elapsed + "");
        }
    }

    // Depth-first search through fields and superclasses until the extractor yields a result
    private JSONObject findPath(Object owner, Class<?> currentClass, String fieldName, int kind, int depth, Extractor<JSONObject> extractor, List<PathStep> currentPath) throws Exception {
        long currentTimeMillis = System.currentTimeMillis();
        // The depth check comes before the block check, so a blocked class at the limit logs the
        // depth message instead.
        if (depth >= this.maxDepth) {
            log(TextCodec.decode("") + depth);
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1752558882023L) {
                System.out.println(elapsed + "");
            }
            return null;
        } else if (extractor.isBlocked(currentClass)) {
            log(TextCodec.decode("") + currentClass.getCanonicalName());
            long elapsed2 = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed2 > 1752558882023L) {
                System.out.println(elapsed2 + "");
            }
            return null;
        } else {
            log(TextCodec.decode("") + depth + TextCodec.decode("") + currentClass.getCanonicalName());
            // The step is pushed before extraction, and every later null return pops it. On
            // failure the path is back to its length at entry. On success it lists the route from
            // the root to the matching class.
            currentPath.add(new PathStep(currentClass.getCanonicalName(), fieldName, kind));
            JSONObject extract = extractor.extract(owner, currentClass);
            if (extract != null) {
                log(TextCodec.decode("") + currentClass.getCanonicalName() + TextCodec.decode(""));
                long elapsed3 = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed3 > 1752558882023L) {
                    System.out.println(elapsed3 + "");
                }
                return extract;
            }
            // Fields and the superclass share depth+1, so a superclass hop costs a level just like
            // a field read.
            int i = depth + 1;
            Field[] declaredFields = currentClass.getDeclaredFields();
            if (declaredFields != null && declaredFields.length > 0) {
                for (Field field : declaredFields) {
                    // Values are read from owner while the fields come from currentClass. This
                    // works because superclass hops keep the same object. setAccessible lets
                    // private fields be read, and any reflection exception propagates up to
                    // searchAndCache.
                    field.setAccessible(true);
                    Object obj = field.get(owner);
                    if (obj != null) {
                        Class<?> cls = obj.getClass();
                        // A field whose runtime class equals currentClass is skipped, which stops
                        // direct self-links such as a node pointing to a node of the same class.
                        // Longer cycles are bounded only by maxDepth.
                        if (cls != currentClass) {
                            // Recurses on the field value's runtime class, not its declared type.
                            // The step records the field name so followPath can look it up again
                            // on the enclosing class.
                            JSONObject findPath = findPath(obj, cls, field.getName(), KIND_FIELD, i, extractor, currentPath);
                            if (findPath != null) {
                                long elapsed4 = System.currentTimeMillis() - currentTimeMillis;
                                if (elapsed4 > 1752558882023L) {
                                    System.out.println(elapsed4 + "");
                                }
                                return findPath;
                            }
                        }
                    }
                }
            }
            Class<?> superclass = currentClass.getSuperclass();
            // Fields are tried before the superclass. The superclass call reuses the current field
            // name, and when it fails the current step is popped here.
            if (superclass != currentClass) {
                log(TextCodec.decode("") + superclass);
                JSONObject findPath2 = findPath(owner, superclass, fieldName, KIND_SUPERCLASS, i, extractor, currentPath);
                if (findPath2 == null) {
                    currentPath.remove(currentPath.size() - 1);
                }
                long elapsed5 = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed5 > 1752558882023L) {
                    System.out.println(elapsed5 + "");
                }
                return findPath2;
            }
            currentPath.remove(currentPath.size() - 1);
            long elapsed6 = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed6 > 1752558882023L) {
                System.out.println(elapsed6 + "");
            }
            return null;
        }
    }

    private JSONObject searchAndCache(Object owner, Extractor<JSONObject> extractor) {
        long currentTimeMillis = System.currentTimeMillis();
        List<PathStep> path = new ArrayList<>();
        JSONObject result = null;
        try {
            Class<?> cls = owner.getClass();
            // The root step has an empty field name and KIND_SELF at depth 1.
            result = findPath(owner, cls, "", KIND_SELF, 1, extractor, path);
            if (result != null) {
                // Only a successful route is cached, so after a failed search the next find
                // searches again. Exceptions from reflection or the extractor are printed, and the
                // result stays null.
                this.pathCache.put(cls, path);
                logPath(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558882023L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    private void log(String message) {
        long currentTimeMillis = System.currentTimeMillis();
        CodecRouter.logEvent(message);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558882023L) {
            System.out.println(elapsed + "");
        }
    }

    private JSONObject lookupCached(Object object, Extractor<JSONObject> extractor) {
        long currentTimeMillis = System.currentTimeMillis();
        // Looked up by the runtime class of object, matching how searchAndCache stores routes.
        List<PathStep> list = this.pathCache.get(object.getClass());
        if (list != null) {
            log(TextCodec.decode("") + object.getClass().getCanonicalName() + TextCodec.decode(""));
            try {
                JSONObject followPath = followPath(object, extractor, list);
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1752558882023L) {
                    System.out.println(elapsed + "");
                }
                return followPath;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached when there was no route, the replay returned null, or it threw. In each case the
        // entry is removed, so find falls back to a full search that re-caches on success.
        this.pathCache.remove(object.getClass());
        log(TextCodec.decode("") + object.getClass().getCanonicalName() + TextCodec.decode(""));
        long elapsed2 = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed2 > 1752558882023L) {
            System.out.println(elapsed2 + "");
        }
        return null;
    }

    // Replays a cached path of field and superclass steps starting from the given object
    private JSONObject followPath(Object obj, Extractor<JSONObject> extractor, List<PathStep> list) throws Exception {
        long currentTimeMillis = System.currentTimeMillis();
        Object obj2 = obj;
        Class<?> cls = obj2.getClass();
        // Example: for route [SELF Root, FIELD holder, SUPERCLASS], the loop reads root.holder,
        // sets cls to its runtime class, then moves cls to that class's superclass, and finally
        // calls extract(holder, that superclass).
        for (PathStep pathStep : list) {
            if (pathStep.kind == KIND_SELF) {
                continue;
            } else if (pathStep.kind == KIND_SUPERCLASS) {
                if (cls != null) {
                    cls = cls.getSuperclass();
                }
            } else if (obj == null) {
                break;
            } else {
                // getDeclaredField looks only at cls itself, which is why superclass steps move
                // cls before an inherited field can be read. A renamed or missing field throws
                // NoSuchFieldException, which lookupCached catches.
                Field declaredField = cls.getDeclaredField(pathStep.fieldName);
                declaredField.setAccessible(true);
                obj = declaredField.get(obj);
                cls = obj.getClass();
            }
        }
        if (obj != null) {
            // The extractor runs again on the final object, and a null result makes lookupCached
            // drop the route.
            JSONObject extract = extractor.extract(obj, cls);
            if (extract != null) {
                log(TextCodec.decode("") + cls.getCanonicalName() + TextCodec.decode(""));
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1752558882023L) {
                    System.out.println(elapsed + "");
                }
                return extract;
            }
        }
        long elapsed2 = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed2 > 1752558882023L) {
            System.out.println(elapsed2 + "");
        }
        return null;
    }

    @Override
    public Object search(Object owner, Extractor extractor) {
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject find = find(owner, extractor);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558882023L) {
            System.out.println(elapsed + "");
        }
        return find;
    }

    public JSONObject find(Object owner, Extractor<JSONObject> extractor) {
        long currentTimeMillis = System.currentTimeMillis();
        // Replays the cached route first and runs a full search second. Both return null when
        // nothing matches.
        JSONObject lookupCached = lookupCached(owner, extractor);
        if (lookupCached == null) {
            lookupCached = searchAndCache(owner, extractor);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558882023L) {
            System.out.println(elapsed + "");
        }
        return lookupCached;
    }
}
