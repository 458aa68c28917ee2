package app.state

/** Event that asks the mine page to refresh its gift-pack counts. */
class SingletonA private constructor() {
    companion object {
        private val INSTANCE = SingletonA()

        @JvmStatic
        fun getInstance(): SingletonA = INSTANCE
    }
}
