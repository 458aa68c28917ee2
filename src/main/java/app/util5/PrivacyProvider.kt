/*
 * Reads privacy agreement times from a content provider and reports whether the user has agreed.
 * fetchPrivacyProtocol creates an empty PrivacyDTO and runs queryPrivacyProtocol on the default
 * TaskRunner thread. The query fills the DTO from the first row's JSON, closes the cursor, and
 * then invokes the callback with the result.
 */
package app.util5

import android.app.Application
import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import com.vivo.game.util.AppUtils
import com.vivo.minigamecenter.core.utils.bean.PrivacyDTO
import executor.TaskRunner
import org.json.JSONObject

object PrivacyProvider {

    private var protocolLoaded = false

    /**
     * Reads the privacy protocol times from the content provider into [privacy] and
     * passes to [method] whether both the current privacy and user times are set.
     */
    fun queryPrivacyProtocol(
        application: Application,
        privacy: PrivacyDTO,
        method: ((Boolean) -> Unit)?
    ) {
        // Stays false unless a row is parsed and both current times are non-zero. A null resolver,
        // an empty cursor or bad JSON all report false.
        var agreed = false
        var cursor: Cursor? = null

        try {
            val uri = Uri.parse("content://com.vivo.game.privacy.UnionProtocolProvider/protocol")
            val contentResolver: ContentResolver? = application.contentResolver
            cursor = contentResolver?.query(uri, null, null, null, null)

            if (cursor != null && cursor.moveToFirst()) {
                protocolLoaded = false
                // The first column of the first row holds a JSON object, and optLong yields 0 for
                // a missing key. For example, {"cpt":5} gives cpt 5 and cut 0, so agreed is false.
                val jsonStr = cursor.getString(0)
                val json = JSONObject(jsonStr)

                privacy.currentPrivacyTime = json.optLong("cpt")
                privacy.currentUserTime = json.optLong("cut")
                privacy.newestPrivacyTime = json.optLong("npt")
                privacy.newestUserTime = json.optLong("nut")

                agreed = privacy.currentPrivacyTime != 0L &&
                                 privacy.currentUserTime != 0L
            }
        } catch (e: Throwable) {
            // Silently handle errors, protocol remains not loaded
        }

        try {
            // The cursor is closed in its own try after parsing, so it is released even when
            // parsing throws.
            cursor?.close()
        } catch (e: Throwable) {
            // Ignore close errors
        }

        try {
            // The callback runs on the background thread, not the caller's, and any exception it
            // throws is swallowed.
            method?.invoke(agreed)
        } catch (e: Throwable) {
            // Callback invocation failed
        }
    }

    fun fetchPrivacyProtocol(method: ((Boolean) -> Unit)?) {
        val application = AppUtils.getApp()
        val privacy = PrivacyDTO()

        // The DTO filled on the worker thread is not handed back to the caller; only the Boolean
        // reaches the callback.
        TaskRunner.getInstance().runOnDefault {
            queryPrivacyProtocol(application, privacy, method)
        }
    }
}
