/*
 * Decides whether the privacy protocol has been agreed by reading a JSON record from a content
 * provider into a PrivacyDTO. Agreement means both current times are non-zero; a null or empty
 * cursor, bad JSON or any other exception gives false, and the finally block closes the cursor on
 * every path, including the early true return.
 */
package app.privacy

import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.vivo.apf.sdk.privacy.PrivacyDTO
import com.vivo.ic.VLog
import org.json.JSONObject

object PrivacyDataHelper2 {
    /** Reads the protocol state from the game app's provider; agreed once both privacy and user times are set. */
    fun hasAgreedPrivacy(context: Context): Boolean {
        var cursor: Cursor? = null
        val protocolModel = PrivacyDTO()
        try {
            cursor = context.contentResolver?.query(Uri.parse("content://com.vivo.game.privacy.UnionProtocolProvider/protocol"), null, null, null, null)
            if (cursor != null && cursor.moveToFirst()) {
                val json = JSONObject(cursor.getString(0))
                // optLong returns 0 for a missing key, so an absent cpt or cut counts as not
                // agreed.
                protocolModel.currentPrivacyTime = json.optLong("cpt")
                protocolModel.currentUserTime = json.optLong("cut")
                protocolModel.newestPrivacyTime = json.optLong("npt")
                protocolModel.newestUserTime = json.optLong("nut")
                VLog.d("PrivacyDataHelper", "vivogame currentPrivacyTime :" + protocolModel.currentPrivacyTime + " ,vivogame currentUserTime :" + protocolModel.currentUserTime)
                if (protocolModel.currentPrivacyTime != 0L && protocolModel.currentUserTime != 0L) {
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (cursor != null) {
                try {
                    cursor.close()
                } catch (closeError: Throwable) {
                    // Close errors are only logged, so they never change the returned value.
                    VLog.e("PrivacyDataHelper", "hasAgreePrivacy", closeError)
                }
            }
        }
        return false
    }
}
