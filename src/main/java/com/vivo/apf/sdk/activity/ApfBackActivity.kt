/*
 * Finishes immediately on creation and shows nothing.
 */
package com.vivo.apf.sdk.activity

import android.app.Activity
import android.os.Bundle

class ApfBackActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
