package event

/** Posted on the event bus when the my-games lists change (type 2: games deleted from the history). */
class MyGameEvent(val type: Int) {
    companion object {
        @JvmStatic
        fun create(type: Int): MyGameEvent = MyGameEvent(type)
    }
}
