/*
 * UI events; the only case shows a toast from an integer message resource.
 */
package app.message

sealed class UiEvent {

    data class ShowToast(val messageRes: Int) : UiEvent()
}
