package callback

/** Two-argument callback, as the callers invoke it: callback(first, second). */
typealias BiCallback<A, B, R> = (A, B) -> R
