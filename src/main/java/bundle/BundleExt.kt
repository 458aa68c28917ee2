package bundle

import android.os.Bundle

/** Puts a fragment argument under its own type (Long, Int or String); a null value puts nothing. */
fun Bundle.putValue(key: String, value: Any?) {
    when (value) {
        is Long -> putLong(key, value)
        is Int -> putInt(key, value)
        is String -> putString(key, value)
    }
}
