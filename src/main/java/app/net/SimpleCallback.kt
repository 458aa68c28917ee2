/*
 * Reduces onError to a code plus whether the message is non-empty; completion and error hooks
 * default to no-ops.
 */
package app.net

import android.text.TextUtils

/**
 * 类 SimpleCallback 功能：通用网络请求回调
 */
abstract class SimpleCallback<E> : RequestFactory.Callback<E> {
    override fun onError(code: Int, message: String?) {
        onErrorResult(code, !TextUtils.isEmpty(message))
    }

    override fun onComplete() {
    }

    open fun onErrorResult(code: Int, hasMessage: Boolean) {
    }
}
