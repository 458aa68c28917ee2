package callback

/** An action that its holder runs later and that answers a value (Unit where none). */
fun interface ActionCallback<T> {
    operator fun invoke(): T
}
