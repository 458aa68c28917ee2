/*
 * Holds the mutable options that every route builder forwards to its navigator call.
 */
package app.router.dsl

import android.content.Intent
import android.os.Bundle

abstract class BaseRouteBuilder {
    var requestCode: Int = -1
    var interceptor: (Intent) -> Unit = {}
    var extras: Bundle? = null
}
