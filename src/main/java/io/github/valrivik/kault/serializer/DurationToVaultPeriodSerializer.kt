package io.github.valrivik.kault.serializer

import kotlin.time.Duration
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Writes a Duration as a Vault period of whole seconds, such as "3600s", and reads one back.
 */
public object DurationToVaultPeriodSerializer : KSerializer<Duration> {
    /**
     * Declared as a string, since a period is text such as "3600s", not a number.
     */
    override val descriptor = PrimitiveSerialDescriptor("VaultPeriod", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Duration) {
        // Fractions of a second are dropped: 1500 ms is written as "1s".
        encoder.encodeString("${value.inWholeSeconds}s")
    }

    /**
     * Duration.parse reads "3600s" back as one hour.
     */
    override fun deserialize(decoder: Decoder): Duration = Duration.parse(decoder.decodeString())
}
