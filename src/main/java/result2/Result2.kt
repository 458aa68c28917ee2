/*
 * Three-state result type: Success carries data, Error carries an exception (a new Exception when
 * none is given), and Loading is a single shared object. Success compares equal by its data alone.
 */
package result2

sealed class Result2<out R> {

    class Success<out T>(val data: T) : Result2<T>() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Success<*>) return false
            if (data != other.data) return false
            return true
        }

        override fun hashCode(): Int {
            // A null data hashes to 0, which matches equals treating two null-data successes as
            // equal.
            return data?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Success(data=$data)"
        }

    }

    data class Error(val exception: Exception = Exception()) : Result2<Nothing>()

    object Loading : Result2<Nothing>()

    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
            Loading -> "Loading"
        }
    }

}
