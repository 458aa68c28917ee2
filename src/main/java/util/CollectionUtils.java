/*
 * Collection emptiness is delegated to VCollectionUtils, and the not-empty and list forms are
 * built on it.
 */
package util;

import com.torviria.core.utils.VCollectionUtils;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/** Null-safe emptiness checks: a null collection or map counts as empty. */
public final class CollectionUtils {
    private CollectionUtils() {}

    public static boolean isEmpty(Collection<?> c) { return VCollectionUtils.isEmpty(c); }
    public static boolean isNotEmpty(Collection<?> c) { return !isEmpty(c); }
    public static boolean isEmptyList(List<?> list) { return isEmpty(list); }
    /**
     * A Map is not a Collection, so this one checks null and isEmpty itself.
     */
    public static boolean isEmptyMap(Map<?, ?> map) { return map == null || map.isEmpty(); }
}
