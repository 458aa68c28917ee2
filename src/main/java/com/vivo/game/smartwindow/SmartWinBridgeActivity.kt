package com.vivo.game.smartwindow

import android.app.Activity
import android.os.Bundle
import com.vivo.minigamecenter.core.moduleservice.smartwin.ISmartWinService

/**
 * Asks the system on behalf of a smart window page (which has no real activity): action 1 requests
 * the permissions, and the result goes back to the window's page host.
 */
class SmartWinBridgeActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.getIntExtra("PARAM_ACTION", 0) == 1) {
            val permissions = intent.getStringArrayExtra("PARAM_REQUEST_PERMISSION") ?: emptyArray()
            requestPermissions(permissions, intent.getIntExtra("PARAM_REQUEST_CODE", 0))
        } else {
            finish()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        (ISmartWinService.getServiceOrNull() as SmartWinServiceImpl).fakeActivity
            .onRequestPermissionsResult(requestCode, permissions, grantResults)
        finish()
    }
}
