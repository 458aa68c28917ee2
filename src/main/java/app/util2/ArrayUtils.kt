package app.util2

object ArrayUtils {
    /**
     * Binary search over the first [size] elements of a sorted array.
     * Returns the index of [value], or the bitwise inverse of its insertion point when absent.
     */
    fun binarySearchInt(array: IntArray, size: Int, value: Int): Int {
        var low = 0
        var high = size - 1
        while (low <= high) {
            val sum = low + high
            // The unsigned shift keeps mid correct even when low + high overflows past
            // Int.MAX_VALUE, because the sum is treated as unsigned.
            val mid = sum ushr 1
            val midValue = array[mid]
            if (midValue < value) {
                low = mid + 1
            } else if (midValue <= value) {
                return mid
            } else {
                high = mid - 1
            }
        }
        // The inverse is always negative, so it cannot be mistaken for a found index. For example,
        // insertion point 3 gives -4.
        return low.inv()
    }

    /**
     * Binary search over the first [size] elements of a sorted array.
     * Returns the index of [value], or the bitwise inverse of its insertion point when absent.
     */
    fun binarySearchLong(array: LongArray, size: Int, value: Long): Int {
        var low = 0
        var high = size - 1
        while (low <= high) {
            val sum = low + high
            val mid = sum ushr 1
            val midValue = array[mid]
            if (midValue < value) {
                low = mid + 1
            } else if (midValue <= value) {
                return mid
            } else {
                high = mid - 1
            }
        }
        return low.inv()
    }

    fun areEqual(first: Any?, second: Any?): Boolean {
        return first == second
    }

    /** Rounds a byte count up to the next power of two minus 12, leaving room for the array header. */
    fun idealByteArraySize(size: Int): Int {
        for (i in 4..31) {
            // For example, size 20 is too big for 16 - 12 = 4 but fits in 32 - 12 = 20, so 20 is
            // returned. Size 100 gives 116.
            val ideal = (1 shl i) - 12
            if (size <= ideal) {
                return ideal
            }
        }
        // Sizes above every candidate come back unchanged.
        return size
    }

    fun idealIntArraySize(size: Int): Int {
        // Works in bytes and converts back. For example, 5 ints are 20 bytes, which gives 20
        // bytes, or 5 ints.
        return idealByteArraySize(size * 4) / 4
    }

    fun idealLongArraySize(size: Int): Int {
        return idealByteArraySize(size * 8) / 8
    }

    val EMPTY_INT_ARRAY = IntArray(0)
    val EMPTY_LONG_ARRAY = LongArray(0)
    val EMPTY_OBJECT_ARRAY = arrayOfNulls<Any>(0)
}
