/*
 * Holds one search word and an optional business flag as a fixed-key report entry whose isEnabled
 * always returns false.
 */
package app.search2

import android.text.TextUtils
import contracts.ExtraInfo

class SearchReportParams(
    private var searchWord: String,
    private val business: String?
) : ExtraInfo {

    override fun getKey(): String {
        return "005|001|02|113"
    }

    override fun getParams(): HashMap<String, String> {
        val params = HashMap<String, String>()
        params["sourword"] = searchWord
        // The is_buz entry is left out entirely when business is null, so the map then holds only
        // sourword.
        if (business != null) {
            params["is_buz"] = business
        }
        return params
    }

    override fun isEnabled(): Boolean {
        return false
    }

    /**
     * Only searchWord is compared; business is ignored. If other is another instance with an empty
     * word, the result is false.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is SearchReportParams) {
            return false
        }
        if (TextUtils.isEmpty(other.searchWord)) {
            return false
        }
        return other.searchWord == this.searchWord
    }

    /**
     * Matches equals: an empty word gives 0, and two instances with empty words are unequal unless
     * they are the same object.
     */
    override fun hashCode(): Int {
        return if (!TextUtils.isEmpty(this.searchWord)) {
            searchWord.hashCode()
        } else {
            0
        }
    }
}
