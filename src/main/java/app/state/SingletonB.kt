package app.state

/** Event that asks the mine page to reload. */
class SingletonB private constructor() {
    companion object {
        private val INSTANCE = SingletonB()

        @JvmStatic
        fun getInstance(): SingletonB = INSTANCE
    }
}
