/*
 * Holds one game entry's exposure data: identity, position, rank, icon and version fields are
 * fixed at construction, while the texts, card type and the expose and module fields stay mutable
 * for later filling. The shorter constructor leaves banner, title, tag and subtitle null.
 */
package app.bean

import com.vivo.minigamecenter.core.bean.GameBean

class GameExposureInfo public constructor(val gameId: String?, val gamePackage: String?, val position: Int, val rank: Int, var bannerUrl: String?, var title: String?, var tag: String?, var subtitle: String?, val iconUrl: String?, val sortIndex: Int?, var downloadUrl: String?, val version: String?, val versionCode: Int?) {
    /**
     * Every instance starts with "3" until a caller assigns another value.
     */
    var cardType: String? = "3"
    var autoPlay: Boolean? = null
    var exposeSource: String? = null
    var exposeType: String? = null
    var exposePosition: String? = null
    var exposeTag: String? = null
    var desc: String? = null
    var moduleName: String? = null
    var moduleId: String? = null
    var moduleType: String? = null
    var tagName: String? = null
    var exposeExtra: String? = null
    var exposeKey: String? = null
    var resType: String? = null

    constructor(gameId: String?, gamePackage: String?, position: Int, rank: Int, iconUrl: String?, sortIndex: Int?, downloadUrl: String?, version: String?, versionCode: Int?) : this(gameId, gamePackage, position, rank, null, null, null, null, iconUrl, sortIndex, downloadUrl, version, versionCode)

    /** "2" for a GIF picture, "0" for any other picture, empty when there is none. */
    fun getPictureType(bean: GameBean?): String {
        if ((bean != null) && (bean.picture != null)) {
            val picture = bean.picture
            // The suffix match is case-sensitive, so a picture ending in ".GIF" yields "0".
            if (picture != null && picture.endsWith(".gif")) {
                return "2"
            }
            return "0"
        }
        return ""
    }
}
