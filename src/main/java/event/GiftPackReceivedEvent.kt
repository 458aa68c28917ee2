package event

/** Posted on the event bus when a gift pack was received through the server. */
class GiftPackReceivedEvent {
    companion object {
        @JvmStatic
        fun create(): GiftPackReceivedEvent = GiftPackReceivedEvent()
    }
}
