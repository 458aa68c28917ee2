package result

/**
 * Outcome of a data-source call: the data, or the failure that stopped it.
 */
sealed class DataResult<out T> {
    data class Success<out T>(val data: T) : DataResult<T>()
    data class Failure<out T>(val exception: Exception = Exception()) : DataResult<T>()
}
