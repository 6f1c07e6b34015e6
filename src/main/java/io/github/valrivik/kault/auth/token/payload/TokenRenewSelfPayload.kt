/*
 * Serializable self-renew payload holding only an optional increment, written through
 * DurationToVaultPeriodSerializer and null by default.
 */
package io.github.valrivik.kault.auth.token.payload

import io.github.valrivik.kault.serializer.DurationToVaultPeriodSerializer
import kotlin.time.Duration
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class TokenRenewSelfPayload(
    @Serializable(with = DurationToVaultPeriodSerializer::class)
    @SerialName("increment")
    var increment: Duration? = null,
)
