package callback

/** One-argument callback, as the callers invoke it: block(value). */
typealias Block<A, R> = (A) -> R
