/*
 * Tells whether a game declares any subpackages; a null list counts as none.
 */
package shared.hybrid.game.common.subpackage;

import com.vivo.hybrid.game.runtime.hapjs.model.SubpackageInfo;

import java.util.List;

public class SubpackageUtils {
    public static boolean hasSubpackages(List<SubpackageInfo> infos) {
        return infos != null && !infos.isEmpty();
    }
}
