package listener

/**
 * Told which permissions a runtime-permission request asked for once the request ends.
 */
interface RequestListener {
    fun onResult(permissions: Array<String>)
}
