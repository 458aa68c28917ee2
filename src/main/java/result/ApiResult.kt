/*
 * Either a success payload or a failure code with an optional error.
 */
package result

sealed class ApiResult<out T> {
    data class Success<T>(val data: T) : ApiResult<T>()
    data class Failure(val code: Int, val error: String?) : ApiResult<Nothing>()
}
