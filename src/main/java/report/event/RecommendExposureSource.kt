/*
 * Adapts one recommended game item into the ListContainer shape that the exposure reporting code
 * reads. That shape is a single row holding one JSON item, a title taken from the game's package,
 * and extras carrying a report key and string parameters. The constructor's flag and package name
 * go into FloatingBallExposure, and the game item goes into ExposureItem. No view container is
 * supplied.
 */
package report.event

import android.text.TextUtils
import android.view.ViewGroup
import com.vivo.minigamecenter.apf.loading.data.RecommendGameItem
import contracts.ExtraInfo
import contracts.JsonSource
import contracts.ListContainer
import org.json.JSONObject

class RecommendExposureSource(private val isFromFloatingBall: Boolean, private val pkgName: String, val data: RecommendGameItem) :
    ListContainer {
    /**
     * sectionIndex is ignored, so every section gets the game's package name as its title.
     */
    override fun getTitle(sectionIndex: Int): String? {
        return data.gameBean.pkgName
    }

    override fun getContainer(): ViewGroup? {
        return null
    }

    override fun getExtras(): ExtraInfo {
        return FloatingBallExposure(isFromFloatingBall, pkgName)
    }

    /**
     * rowIndex is ignored and a new one-element list is built on each call, so every row yields
     * the same item.
     */
    override fun getRowItems(rowIndex: Int): List<JsonSource> {
        return listOf<JsonSource>(ExposureItem(data))
    }

    override fun setItems(items: List<JsonSource>) {
        super.setItems(items)
    }

    inner class ExposureItem(val item: RecommendGameItem) : JsonSource {

        /**
         * Builds an object with "package" and "position". If put throws, the trace is printed and
         * null is returned, which ExposureManager.toJsonArray skips.
         */
        override fun getJson(): JSONObject? {
            try {
                val json = JSONObject()
                json.put("package", item.gameBean.pkgName)
                json.put("position", item.position)
                return json
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            return null
        }
    }


    /**
     * As an ExtraInfo it can serve as a key of ExposureManager's pendingGroups HashMap, where
     * equals and hashCode decide which sources share one report.
     */
    inner class FloatingBallExposure(private val isFromFloatingBall: Boolean, private val packageName: String) : ExtraInfo {

        override fun getKey(): String {
            return "00165|113"
        }

        override fun isEnabled(): Boolean {
            return false
        }

        override fun getParams(): HashMap<String, String> {
            val hashMap = HashMap<String, String>()
            hashMap["package"] = packageName
            // The params map holds only strings, so the flag is sent as "1" or "0".
            hashMap["is_from_floatingball"] = if (isFromFloatingBall) "1" else "0"
            return hashMap
        }

        /**
         * An exposure whose package is empty equals only itself. Otherwise, package and flag
         * decide equality.
         */
        override fun equals(other: Any?): Boolean {
            if (other === this) return true
            if (other !is FloatingBallExposure) return false
            if (TextUtils.isEmpty(other.packageName)) {
                return false
            }
            return other.packageName == packageName && other.isFromFloatingBall == isFromFloatingBall
        }

        override fun hashCode(): Int {
            // An empty package contributes 0, so the hash rests on the flag alone, e.g.
            // true.hashCode() gives 1231 and false gives 1237.
            return (if (TextUtils.isEmpty(packageName)) 0 else packageName.hashCode()) + isFromFloatingBall.hashCode()
        }
    }
}
