/*
 * Adds suppressed exceptions through a reflective lookup, behind an open helper that callers can
 * override. The nested object finds the Throwable methods once, on first access, and addSuppressed
 * does nothing when no matching method was found.
 */
package exception

import java.lang.reflect.Method
import kotlin.random.Random

open class ThrowableHelper {
    /**
     * 调用 [Throwable.addSuppressed] 的实现。
     *
     * @param cause 主异常。
     * @param exception 要作为抑制异常添加的异常。
     */
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        SuppressedMethods.addSuppressedMethod?.apply {
            invoke(cause, exception)
        }
    }

    /** 返回新的随机数生成器。 */
    open fun createRandom(): Random = kotlin.random.b_2()

    object SuppressedMethods {
        /** 若非 null，则调用 [Throwable.addSuppressed] 的 API。 */
        val addSuppressedMethod: Method?

        /** 若非 null，则调用 [Throwable.getSuppressed] 的 API。 */
        val getSuppressedMethod: Method?

        init {
            with(Throwable::class.java.methods) {
                // Matches on the name and on the last parameter type being Throwable; firstOrNull
                // leaves the field null when nothing matches.
                addSuppressedMethod = firstOrNull {
                    it.name == "addSuppressed" &&
                            it.parameterTypes.last() == Throwable::class.java
                }
                getSuppressedMethod = firstOrNull {
                    it.name == "getSuppressed"
                }
            }
        }
    }
}
