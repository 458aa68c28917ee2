/*
 * Serializes and deserializes a one-field data class holding a Long size with
 * kotlinx.serialization, through a hand-written GeneratedSerializer. Serialization opens a
 * structure on the descriptor, lets the companion write the field at element index 0 and closes
 * the structure again. Deserialization reads that same index, either in sequential mode or through
 * an index loop, and fails when size never arrives.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.cache2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * 缓存游戏信息.
 */
data class CacheGame(val size: Long) {
    // 只记录了游戏大小
    companion object {

        /**
         * Gives callers the single serializer object, so every instance shares one descriptor.
         */
        fun serializer(): KSerializer<CacheGame> = CacheGameSerializer

        /**
         * Writes size at element index 0, the only index the descriptor declares; serialize calls
         * this between beginStructure and endStructure.
         */
        fun write(self: CacheGame, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            output.encodeLongElement(serialDesc, 0, self.size)
        }
    }

    object CacheGameSerializer : GeneratedSerializer<CacheGame> {
        /**
         * Declares one required Long element named size at index 0; the indexes used in write and
         * deserialize depend on this order.
         */
        private val serialDescriptor: SerialDescriptor =
            buildClassSerialDescriptor(
                "com.vivo.minigamecenter.core.engine.quickgame.model.CacheGame"
            ) { element<Long>("size", isOptional = false) }

        override val descriptor: SerialDescriptor
            get() {
            return serialDescriptor
        }

        override fun typeParametersSerializers(): Array<KSerializer<*>> {
            return super.typeParametersSerializers()
        }

        override fun childSerializers(): Array<KSerializer<*>> {
            // One child serializer, listed at the same position as the size element.
            return arrayOf<KSerializer<*>>(Long.serializer())
        }

        override fun deserialize(decoder: Decoder): CacheGame {
            // Bit 0 records whether size was read; the check after endStructure relies on it.
            var seenMask: Int
            var sizeValue: Long = 0L
            val serialDesc = descriptor
            val inputR = decoder.beginStructure(serialDesc)
            // When the decoder promises elements in declared order, index 0 is read directly
            // without asking for indexes.
            if (inputR.decodeSequentially()) {
                sizeValue = inputR.decodeLongElement(serialDesc, 0)
                seenMask = 1
            } else {
                var r = true
                seenMask = 0
                while (r) {
                    // -1 is the end-of-structure signal and stops the loop; any index other than 0
                    // is rejected.
                    val decodeElementIndex = inputR.decodeElementIndex(serialDesc)
                    when (decodeElementIndex) {
                        0 -> {
                            sizeValue = inputR.decodeLongElement(serialDesc, 0)
                            seenMask = seenMask or 1
                        }

                        -1 -> r = false
                        else -> throw SerializationException("An unknown field for index $decodeElementIndex")
                    }
                }
            }
            inputR.endStructure(serialDesc)
            // 缺少必填字段 size 时抛出异常
            if (1 != (seenMask and 1)) {
                // For example, an input without size leaves seenMask at 0, so 0 and 1 gives 0, the
                // test fails and the exception names the missing field.
                throwMissingFieldException(seenMask, 1, descriptor)
            }
            return CacheGame(sizeValue)
        }

        override fun serialize(encoder: Encoder, value: CacheGame) {
            val serialDesc = descriptor
            val output = encoder.beginStructure(serialDesc)
            CacheGame.write(value, output, serialDesc)
            output.endStructure(serialDesc)
        }
    }
}
