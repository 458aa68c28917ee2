package app.util4

/**
 * A fun interface, so callers can pass a Kotlin lambda.
 */
fun interface ResultCallback<T> {
    /**
     * 结果回调
     *
     * @param success 是否成功
     * @param value   返回的值
     */
    fun onResult(success: Boolean, value: T)
}
