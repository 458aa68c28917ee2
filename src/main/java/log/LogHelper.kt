/*
 * Sends log calls either to android.util.Log or to VLog, with tags built from a configurable
 * prefix and, when needed, the caller's file and line. Mutable @JvmField flags on the object pick
 * the backend and level: useAndroidLog wins over VLog, and logAsInfo raises debug calls to info.
 * vlogEnabled gates only debug and verbose output through VLog. Error, info and warn reach VLog
 * whenever Android logging is off. Every logging method passes its tag through buildTag, so tag
 * format is the same at every level.
 */
package log

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Log
import com.vivo.ic.VLog

object LogHelper {
    @JvmField
    var logAsInfo: Boolean = false
    /**
     * buildTag reports the stack frame at this index as the caller, so adding or removing a call
     * layer between the real caller and buildTag changes which file and line appear.
     */
    @JvmField
    var stackTraceIndex: Int = 4
    @JvmField
    var tagPrefix: String = "VivoGame."
    @JvmField
    var useAndroidLog: Boolean = false
    @JvmField
    var useStackTrace: Boolean = false
    /**
     * Evaluated once, when the object is first initialized; a later change to the system property
     * is not seen unless this field is reassigned.
     */
    @JvmField
    var vlogEnabled: Boolean = getLogControlProperty() == "yes"

    fun buildTag(tag: CharSequence?): String {
        // An empty tag also takes this branch, so calls without a tag still get a location, e.g.
        // prefix "VivoGame." and tag "" give "VivoGame.(Foo.kt:42)", while tag "Net" with
        // useStackTrace gives "VivoGame.Net(Foo.kt:42)".
        if (useStackTrace || TextUtils.isEmpty(tag)) {
            // Append the caller's file name and line number to the tag
            val stackTraceElement = Thread.currentThread().stackTrace[stackTraceIndex]
            val sb = StringBuilder()
            // An empty prefix is replaced by "." so the built tag never begins directly with the
            // caller's tag.
            sb.append(if (tagPrefix.isNotEmpty()) tagPrefix else ".")
            sb.append(tag)
            sb.append('(')
            sb.append(stackTraceElement.fileName)
            sb.append(':')
            sb.append(stackTraceElement.lineNumber)
            sb.append(')')
            return sb.toString()
        }
        val sb = StringBuilder()
        sb.append(if (tagPrefix.isNotEmpty()) tagPrefix else ".")
        sb.append(tag)
        return sb.toString()
    }

    @JvmStatic
    fun debug(tag: CharSequence, msg: CharSequence) {
        // Android Log takes precedence over VLog at either level; when both useAndroidLog and
        // vlogEnabled are false, nothing is written.
        if (logAsInfo) {
            if (useAndroidLog) {
                Log.i(buildTag(tag), msg.toString(), null)
            } else if (vlogEnabled) {
                VLog.i(buildTag(tag), msg.toString(), null)
            }
        } else if (useAndroidLog) {
            Log.d(buildTag(tag), msg.toString(), null)
        } else if (vlogEnabled) {
            VLog.d(buildTag(tag), msg.toString(), null)
        }
    }

    @JvmStatic
    fun debugWithThrowable(tag: CharSequence, msg: CharSequence, throwable: Throwable?) {
        if (logAsInfo) {
            if (useAndroidLog) {
                Log.i(buildTag(tag), msg.toString(), throwable)
            } else if (vlogEnabled) {
                VLog.i(buildTag(tag), msg.toString(), throwable)
            }
        } else if (useAndroidLog) {
            Log.d(buildTag(tag), msg.toString(), throwable)
        } else if (vlogEnabled) {
            VLog.d(buildTag(tag), msg.toString(), throwable)
        }
    }

    @JvmStatic
    fun error(tag: CharSequence, msg: CharSequence) {
        // Unlike debug and verbose, this falls back to VLog without checking vlogEnabled.
        if (useAndroidLog) {
            Log.e(buildTag(tag), msg.toString(), null)
        } else {
            VLog.e(buildTag(tag), msg.toString(), null)
        }
    }

    @JvmStatic
    fun errorWithThrowable(tag: CharSequence, msg: CharSequence, throwable: Throwable?) {
        if (useAndroidLog) {
            Log.e(buildTag(tag), msg.toString(), throwable)
        } else {
            VLog.e(buildTag(tag), msg.toString(), throwable)
        }
    }

    @JvmStatic
    fun errorWithoutTag(msg: CharSequence, throwable: Throwable?) {
        if (useAndroidLog) {
            // Passing "" forces buildTag into its stack-trace branch, so the caller's file and
            // line stand in for a tag.
            Log.e(buildTag(""), msg.toString(), throwable)
        } else {
            VLog.e(buildTag(""), msg.toString(), throwable)
        }
    }

    @JvmStatic
    fun info(tag: CharSequence, msg: CharSequence) {
        if (useAndroidLog) {
            Log.i(buildTag(tag), msg.toString(), null)
        } else {
            VLog.i(buildTag(tag), msg.toString(), null)
        }
    }

    @JvmStatic
    fun infoWithThrowable(tag: CharSequence, msg: CharSequence, throwable: Throwable?) {
        if (useAndroidLog) {
            Log.i(buildTag(tag), msg.toString(), throwable)
        } else {
            VLog.i(buildTag(tag), msg.toString(), throwable)
        }
    }

    @JvmStatic
    fun verbose(tag: CharSequence, msg: CharSequence) {
        if (useAndroidLog) {
            Log.v(buildTag(tag), msg.toString(), null)
        } else if (vlogEnabled) {
            VLog.v(buildTag(tag), msg.toString(), null)
        }
    }

    @JvmStatic
    fun verboseWithThrowable(tag: CharSequence, msg: CharSequence, throwable: Throwable?) {
        if (useAndroidLog) {
            Log.v(buildTag(tag), msg.toString(), throwable)
        } else if (vlogEnabled) {
            VLog.v(buildTag(tag), msg.toString(), throwable)
        }
    }

    @JvmStatic
    fun warn(tag: CharSequence, msg: CharSequence) {
        if (useAndroidLog) {
            Log.w(buildTag(tag), msg.toString(), null)
        } else {
            VLog.w(buildTag(tag), msg.toString(), null)
        }
    }

    @JvmStatic
    fun warnWithThrowable(tag: CharSequence, msg: CharSequence, throwable: Throwable?) {
        if (useAndroidLog) {
            Log.w(buildTag(tag), msg.toString(), throwable)
        } else {
            VLog.w(buildTag(tag), msg.toString(), throwable)
        }
    }

    // Reads the system log control property through reflection
    @SuppressLint("PrivateApi")
    fun getLogControlProperty(): String {
        // The hidden SystemProperties.get is reached by reflection; a null result or any thrown
        // error yields "no". Because this runs while the object initializes, a failure leaves
        // vlogEnabled false from the start.
        return try {
            val clazz = Class.forName("android.os.SystemProperties")
            val method = clazz.getMethod("get", String::class.java)
            (method.invoke(null, "persist.sys.log.ctrl") ?: "no") as String
        } catch (th: Throwable) {
            Log.e("VLog", "getSystemProperties", th)
            "no"
        }
    }
}
