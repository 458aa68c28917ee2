/*
 * Shows a short toast with the SDK's no-network string, resolved through the given context.
 */
package com.vivo.apf.sdk.pm

import android.content.Context
import android.widget.Toast
import com.vivo.apf.sdk.ApfSdkStringRes

internal fun showNoNetworkToast(context: Context) {
    Toast.makeText(
        context, context.getString(
            ApfSdkStringRes.apf_sdk_no_network_toast
        ), Toast.LENGTH_SHORT
    ).show()
}
