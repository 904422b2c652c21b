/*
 * Searches an object graph for the first object a predicate accepts, reading non-static field
 * values one level at a time. find wraps search with an instance-of test and casts the hit.
 * Objects are tracked by identity, so cycles and shared objects are visited once. When nothing
 * matches within the depth, the target is logged at debug level and null is returned.
 */
package p.haeg.w;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Breadth-first from root (level 0) through declared fields' values, up to depth levels.
 */
public class ReflectionFinder {

    public static <T> T find(ReflectionTarget target, Class<T> type, Object root, int depth) {
        // Class.cast passes null through, so a miss gives null rather than a ClassCastException.
        return type.cast(search(target, root, depth, type::isInstance));
    }

    public static Object search(ReflectionTarget target, Object root, int depth, Predicate<Object> match) {
        Set<Object> visited = Collections.newSetFromMap(new IdentityHashMap<>());
        // A null root gives an empty first level, so the search only logs a miss and returns null.
        List<Object> level = root == null ? List.of() : List.of(root);
        for (int d = 0; d <= depth; d++) {
            List<Object> next = new ArrayList<>();
            for (Object object : level) {
                // The identity set drops an object already seen, so a cycle cannot loop; two equal
                // but distinct objects are both visited.
                if (!visited.add(object)) {
                    continue;
                }
                if (match.test(object)) {
                    return object;
                }
                // Fields are opened only while d < depth, and superclass fields are included. With
                // depth 2, the root and its field values are opened, and their values are tested
                // but not opened.
                for (Class<?> c = object.getClass(); c != null && d < depth; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        // Primitive and static fields are skipped, and fields that cannot be made
                        // accessible are passed over without an exception.
                        if (!field.getType().isPrimitive() && !Modifier.isStatic(field.getModifiers()) && field.trySetAccessible()) {
                            try {
                                Object value = field.get(object);
                                // Nulls are never queued, so the predicate only sees non-null
                                // objects.
                                if (value != null) {
                                    next.add(value);
                                }
                            } catch (IllegalAccessException ignored) {
                            }
                        }
                    }
                }
            }
            level = next;
        }
        Log.d("ReflectionFinder", target + " not found");
        return null;
    }
}
