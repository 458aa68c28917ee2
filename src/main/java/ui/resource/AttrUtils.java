/*
 * Helpers that read styled attribute values from a TypedArray with explicit fallbacks.
 */
package ui.resource;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

import com.torviria.core.utils.VResUtils;

public class AttrUtils {
    public static int getIntOrDefault(TypedArray typedArray, int otherId, int defaultValue) {
        // hasValue is checked first, so an absent attribute returns defaultValue.
        return typedArray.hasValue(otherId) ? typedArray.getInt(otherId, defaultValue) : defaultValue;
    }
    public static ColorStateList getColorStateList(Context context, TypedArray ta, int index) {
        // First resolves the referenced resource id through VResUtils. On no value, id 0 or a null
        // result, it falls back to the TypedArray's own lookup.
        if (ta.hasValue(index)) {
            int id = ta.getResourceId(index, 0);
            if (id != 0) {
                ColorStateList result = VResUtils.getColorStateList(context, id);
                if (result != null) {
                    return result;
                }
            }
        }
        return ta.getColorStateList(index);
    }
}
