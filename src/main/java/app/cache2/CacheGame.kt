package app.cache2

import display.b_2
import display.j_2
import km.f_2
import kotlinx.serialization.UnknownFieldException
import lm.d_2
import lm.e_2
import mm.b2_2
import mm.g1_2
import mm.g2_2
import mm.m0_2

/**
 * 缓存游戏信息.
 */
@j_2
data class CacheGame(val size: Long) {
    // 只记录了游戏大小
    companion object {

        fun serializer(): b_2<CacheGame> = CacheGameSerializer

        /**
         * Writes size as element index 0, the only element the descriptor declares.
         */
        fun write(self: CacheGame, output: d_2, serialDesc: f_2) {
            output.k(serialDesc, 0, self.size)
        }
    }

    object CacheGameSerializer : m0_2<CacheGame> {
        /**
         * One element, "size", declared as not optional, so decoding fails when it is absent.
         */
        private val descriptor: f_2 =
            g2_2(
                "com.vivo.minigamecenter.core.engine.quickgame.model.CacheGame",
                this,
                1
            )
                .also { it.p("size", false) }

        override fun a(): f_2 {
            return descriptor
        }

        override fun b(): Array<b_2<*>> {
            return m0_2.a_2.a(this)
        }

        override fun d(): Array<b_2<*>> {
            return arrayOf<b_2<*>>(g1_2.a)
        }

        override fun c(decoder: e_2): CacheGame {
            // Bit 0 is set once size has been read, and it is checked after the structure ends.
            var seenMask: Int
            var sizeValue: Long = 0L
            val serialDesc = descriptor
            val inputR = decoder.c(serialDesc)
            // In sequential mode the single element is read directly. Otherwise indices are read
            // until -1, and any other index throws UnknownFieldException.
            if (inputR.B()) {
                sizeValue = inputR.f(serialDesc, 0)
                seenMask = 1
            } else {
                var r = true
                seenMask = 0
                while (r) {
                    val decodeElementIndex = inputR.r(serialDesc)
                    when (decodeElementIndex) {
                        0 -> {
                            sizeValue = inputR.f(serialDesc, 0)
                            seenMask = seenMask or 1
                        }

                        -1 -> r = false
                        else -> throw UnknownFieldException(decodeElementIndex)
                    }
                }
            }
            inputR.b(serialDesc)
            // 缺少必填字段 size 时抛出异常
            if (1 != (seenMask and 1)) {
                b2_2.a(seenMask, 1, descriptor)
            }
            return CacheGame(sizeValue)
        }

        override fun e(encoder: lm.f_2, value: CacheGame) {
            val serialDesc = descriptor
            val output = encoder.c(serialDesc)
            CacheGame.write(value, output, serialDesc)
            output.b(serialDesc)
        }
    }
}
