/*
 * Callback reporting a per-package result code and a nullable maximum count.
 */
package app.callback2

/**
 * 回调接口
 */
interface ResultCallback {
    public abstract fun onResult(
        pkgName: String?,
        resultCode: Int,
    )

    public abstract fun onCount(maxCount: Int?)
}
