/*
 * Screen states: Success carries data and Error an optional message. Because T is declared out,
 * the Nothing-typed states fit any ViewState.
 */
package app.message

sealed class ViewState<out T> {

    object Idle : ViewState<Nothing>()

    object Empty : ViewState<Nothing>()

    data class Success<T>(val data: T) : ViewState<T>()

    data class Error(
        val message: String? = null
    ) : ViewState<Nothing>()
}
