package app.uri.router

import android.content.Context
import android.net.Uri

/** A URI to open from a context, with its intent action, flags, extras and an error message. */
class UriRequest(val context: Context, val uri: Uri, val extras: Map<String, Any?>? = null) {

    constructor(context: Context, url: String?) : this(context, Uri.parse(url ?: ""))

    var action: String? = null
    var flags: Int = 0
    var message: String? = null

    val isEmpty: Boolean get() = uri.toString().isEmpty()

    fun withMessage(message: String): UriRequest = apply { this.message = message }

    fun <T> getExtra(type: Class<T>, key: String, default: T?): T? =
        extras?.get(key)?.takeIf { type.isInstance(it) }?.let { type.cast(it) } ?: default
}
