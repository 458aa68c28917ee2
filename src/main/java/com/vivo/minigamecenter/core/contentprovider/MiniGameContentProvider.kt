/*
 * Answers two provider queries about push notification switches. /notification/status waits at
 * most one second for the remote switch list. It then combines that list with the system
 * notification state and the privacy agreement into one row of five 1/0 flags.
 * /notification/open?type=... enables one switch through PushSwitchManager and checks notification
 * permission, possibly opening the system settings page, then returns one STATUS value. Other
 * paths give a null cursor, and so do exceptions from a handler, which are logged first.
 */
package com.vivo.minigamecenter.core.contentprovider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Build

import com.vivo.ic.VLog
import com.vivo.minigamecenter.core.util.BuildVersion
import com.vivo.minigamecenter.core.util.PermissionUtil
import com.vivo.push.switches.UserSwitchDS

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

import app.util5.PushSwitchManager
import app.util5.PushSwitchManager2
import app.util5.TouristModeManager

class MiniGameContentProvider : ContentProvider() {

    companion object {}

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, contentValues: ContentValues?): Uri? {
        return null
    }

    override fun onCreate(): Boolean {
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        var cursorHandleSwitchStatus: Cursor? = null
        try {
            VLog.e("MiniGameContentProvider", "uri: " + uri.path)
            when (uri.path) {
                "/notification/status" -> cursorHandleSwitchStatus = handleSwitchStatus()
                "/notification/open" -> cursorHandleSwitchStatus = handleNotificationOpen(uri)
            }
        } catch (e: Exception) {
            VLog.e("MiniGameContentProvider", "Query error: " + e.message)
        }
        return cursorHandleSwitchStatus
    }

    override fun update(uri: Uri, contentValues: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    /**
     * From API 26 this opens the app's notification settings, naming the package in an extra;
     * older versions open the app details page through a package: URI. FLAG_ACTIVITY_NEW_TASK is
     * needed because a provider's context is not an Activity. With no context nothing starts, and
     * failures are only logged.
     */
    fun goToSettings(packageName: String = "com.vivo.minigamecenter") {
        try {
            VLog.e("MiniGameContentProvider", "goToSettings Success")
            val intent = Intent()
            if (Build.VERSION.SDK_INT >= 26) {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS")
                intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
            } else {
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
                intent.setData(Uri.fromParts("package", packageName, null))
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val context = context
            context?.startActivity(intent)
        } catch (e: Exception) {
            VLog.e("MiniGameContentProvider", "Failed to open settings: " + e.message, e)
        }
    }

    /**
     * Enabling the switch is a side effect of this query. STATUS is the value from
     * getNotificationOpenStatus (1, 0 or -1), or -3 when type is missing or not gift_pack, update
     * or ticket, in which case no switch changes.
     */
    fun handleNotificationOpen(uri: Uri): Cursor {
        val queryParameter = uri.getQueryParameter("type")
        VLog.e("MiniGameContentProvider", "handleNotificationOpen begin type = $queryParameter")
        // -3 marks an unknown type
        val i = when (queryParameter) {
            "gift_pack" -> openGiftPackSwitch()
            "update" -> openGameUpdateSwitch()
            "ticket" -> openTicketSwitch()
            else -> -3
        }
        val matrixCursor = MatrixCursor(arrayOf("STATUS"))
        matrixCursor.addRow(arrayOf(i))
        return matrixCursor
    }

    fun handleSwitchStatus(): Cursor {
        VLog.e("MiniGameContentProvider", "handleSwitchStatus begin")
        // The column order must match the value order in every addRow below.
        val columns = arrayOf("system_notification_status", "ticket_status", "game_update_status", "gift_pack_status", "agree_status")
        var isTimeout = false
        // runBlocking holds the calling thread until the list arrives or 1000 ms pass. A timeout
        // and any other exception both become an empty list; isTimeout only separates them for
        // logging.
        val userSwitchDSList: List<UserSwitchDS>? = runBlocking {
            try {
                withTimeout(1000L) {
                    PushSwitchManager2.awaitSwitchStatus()
                }
            } catch (e: Exception) {
                if (e is TimeoutCancellationException) {
                    isTimeout = true
                    VLog.e("MiniGameContentProvider", "handleSwitchStatus timeout")
                } else {
                    VLog.e("MiniGameContentProvider", "handleSwitchStatus error: " + e.message)
                }
                emptyList()
            }
        }
        val matrixCursor = MatrixCursor(columns)
        val isAgree = TouristModeManager.isAgreed()
        val isSysNotificationOpen = PermissionUtil.isAgreed(context)
        VLog.e("MiniGameContentProvider", "handleSwitchStatus isSysNotificationOpen= $isSysNotificationOpen agree = $isAgree")
        // An empty list reports all three switches as on, whether it came from a timeout, an error
        // or a real empty result. A null list goes to the else branch, where every find returns
        // null, so each switch also reads 1.
        if (userSwitchDSList != null && userSwitchDSList.isEmpty()) {
            if (isTimeout) {
                VLog.e("MiniGameContentProvider", "handleSwitchStatus isTimeout")
                // On timeout the three switches read 1, while the system notification and
                // agreement columns report their real states.
                matrixCursor.addRow(arrayOf(if (isSysNotificationOpen) 1 else 0, 1, 1, 1, if (isAgree) 1 else 0))
            } else {
                VLog.e("MiniGameContentProvider", "handleSwitchStatus empty")
                matrixCursor.addRow(arrayOf(if (isSysNotificationOpen) 1 else 0, 1, 1, 1, if (isAgree) 1 else 0))
            }
        } else {
            // A switch is reported off (0) only when it exists with status 2
            val ticketSwitch = userSwitchDSList?.find { it.id == "push_ticket_message" }
            // Example: a list holding push_ticket_message with status 2 and push_gift_pack with
            // status 1 gives ticketStatus 0 and giftPackStatus 1. It gives updateStatus 1 because
            // that id is absent.
            val ticketStatus = if (ticketSwitch != null && ticketSwitch.status == 2) 0 else 1
            val updateSwitch = userSwitchDSList?.find { it.id == "push_recent_game_update" }
            val updateStatus = if (updateSwitch != null && updateSwitch.status == 2) 0 else 1
            val giftPackSwitch = userSwitchDSList?.find { it.id == "push_gift_pack" }
            val giftPackStatus = if (giftPackSwitch != null && giftPackSwitch.status == 2) 0 else 1
            VLog.e(
                "MiniGameContentProvider",
                "handleSwitchStatus isSysNotificationOpen= $isSysNotificationOpen ticketStatus= $ticketStatus updateStatus= $updateStatus agree= $isAgree"
            )
            matrixCursor.addRow(
                arrayOf(
                    if (isSysNotificationOpen) 1 else 0,
                    ticketStatus,
                    updateStatus,
                    giftPackStatus,
                    if (isAgree) 1 else 0
                )
            )
        }
        return matrixCursor
    }

    fun openGiftPackSwitch(): Int {
        // The switch is enabled before the permission check, so it stays enabled even when the
        // returned status is 0 or -1.
        PushSwitchManager.enableGiftPack()
        return getNotificationOpenStatus()
    }

    // 1: notifications usable, 0: not granted, -1: settings page opened
    fun getNotificationOpenStatus(): Int {
        // With no attached context this reports 0. When notifications are off and
        // BuildVersion.isAtLeastT is false, it opens settings and returns -1. Otherwise it returns
        // 0 only if isPermissionGranted is also false. For example, notifications off, isAtLeastT
        // true and permission granted gives 1.
        val context = context ?: return 0
        if (!PermissionUtil.isAgreed(context)) {
            if (!BuildVersion.isAtLeastT) {
                goToSettings()
                return -1
            }
            if (!PermissionUtil.isPermissionGranted(context)) {
                return 0
            }
        }
        return 1
    }

    fun openTicketSwitch(): Int {
        PushSwitchManager.enableTicket()
        return getNotificationOpenStatus()
    }

    fun openGameUpdateSwitch(): Int {
        PushSwitchManager.enableGameUpdate()
        return getNotificationOpenStatus()
    }
}
