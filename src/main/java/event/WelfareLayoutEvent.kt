package event

/** Posted on the event bus when the game-welfare card's grid has finished changing its height. */
class WelfareLayoutEvent {
    companion object {
        @JvmStatic
        fun create(): WelfareLayoutEvent = WelfareLayoutEvent()
    }
}
