package ru.melrano.mobile.clickstream.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Null-safe collection helpers: a null collection counts as empty.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection collection) {
        return !isEmpty(collection);
    }

    public static boolean isEmptyMap(Map map) {
        return map == null || map.isEmpty();
    }

    public static boolean isMapEmpty(Map map) {
        return isEmptyMap(map);
    }

    public static boolean isNotEmptyMap(Map map) {
        return !isEmptyMap(map);
    }

    public static boolean isMapNotEmpty(Map map) {
        return !isEmptyMap(map);
    }

    /**
     * A new list with the same elements; null gives an empty list.
     */
    public static <T> List<T> copyOf(Collection<T> collection) {
        return collection == null ? new ArrayList<>() : new ArrayList<>(collection);
    }

    public static <T> T firstOrNull(List<T> list) {
        return isEmpty(list) ? null : list.get(0);
    }

    /**
     * Applies the function to each element in order; null gives an empty list.
     */
    public static <F, T> List<T> transform(Collection<F> collection, Function<F, T> function) {
        List<T> result = new ArrayList<>();
        if (collection != null) {
            for (F item : collection) {
                result.add(function.apply(item));
            }
        }
        return result;
    }
}
