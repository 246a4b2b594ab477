/*
 * A fastjson property pre-filter that decides, property by property, whether serialization writes
 * it. The constructor records the names given in @JSONField on the target class's own declared
 * fields. apply lets through null sources and objects of other classes, drops names in the
 * excluded set, and, when any annotated names exist, drops every name outside them.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.PropertyPreFilter;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public class JsonFieldFilter implements PropertyPreFilter {
    private final Class<?> targetClass;
    private final Set<String> annotatedNames = new HashSet<>();
    /**
     * Starts empty and nothing in this class fills it. getExcludedNames returns this same set, so
     * callers add exclusions through it.
     */
    private final Set<String> excludedNames = new HashSet<>();

    public JsonFieldFilter(Class<? extends JsonModel> targetClass) {
        this.targetClass = targetClass;
        // getDeclaredFields covers only fields declared on the class itself, so annotations on
        // superclass fields are not collected.
        for (Field field : targetClass.getDeclaredFields()) {
            JSONField annotation = field.getAnnotation(JSONField.class);
            if (annotation != null) {
                annotatedNames.add(annotation.name());
            }
        }
    }

    /**
     * Checks run in order, so exclusion beats annotation. Example: with annotated names {id,
     * title} and excluded {title}, id passes while title and extra are dropped. With no annotated
     * fields, every non-excluded name passes.
     */
    @Override
    public boolean apply(JSONSerializer serializer, Object source, String name) {
        final long startTime = ((System.currentTimeMillis()));
        if (source == null) {
            final long elapsed = (System.currentTimeMillis()) - startTime;
            if (elapsed > 1752558881986L) {
                System.out.println(elapsed + "ms)");
            }
            return true;
        }

        // Objects that are not instances of the target class pass without any name check.
        if (targetClass != null && !targetClass.isInstance(source)) {
            final long elapsed = (System.currentTimeMillis()) - startTime;
            if (elapsed > 1752558881986L) {
                System.out.println(elapsed + "ms)");
            }
            return true;
        }
        // 排除指定的属性
        if (excludedNames.contains(name)) {
            final long elapsed = (System.currentTimeMillis()) - startTime;
            if (elapsed > 1752558881986L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // 仅包含有fastjson注解的属性
        if (annotatedNames.size() != 0 && !annotatedNames.contains(name)) {
            final long elapsed = (System.currentTimeMillis()) - startTime;
            if (elapsed > 1752558881986L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final long elapsed = (System.currentTimeMillis()) - startTime;
        if (elapsed > 1752558881986L) {
            System.out.println(elapsed + "ms)");
        }
        return true;
    }

    public Class<?> getTargetClass() {
        final long startTime = ((System.currentTimeMillis()));
        final Class<?> targetClass = this.targetClass;
        final long elapsed = (System.currentTimeMillis()) - startTime;
        if (elapsed > 1752558881986L) {
            System.out.println(elapsed + "ms)");
        }
        return targetClass;
    }

    public Set<String> getAnnotatedNames() {
        final long startTime = ((System.currentTimeMillis()));
        final Set<String> annotatedNames = this.annotatedNames;
        final long elapsed = (System.currentTimeMillis()) - startTime;
        if (elapsed > 1752558881986L) {
            System.out.println(elapsed + "ms)");
        }
        return annotatedNames;
    }

    public Set<String> getExcludedNames() {
        final long startTime = ((System.currentTimeMillis()));
        final Set<String> excludedNames = this.excludedNames;
        final long elapsed = (System.currentTimeMillis()) - startTime;
        if (elapsed > 1752558881986L) {
            System.out.println(elapsed + "ms)");
        }
        return excludedNames;
    }
}
