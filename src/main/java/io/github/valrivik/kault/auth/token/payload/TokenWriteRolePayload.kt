package io.github.valrivik.kault.auth.token.payload

import io.github.valrivik.kault.serializer.DurationToVaultPeriodSerializer
import kotlin.time.Duration
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only the fields that are set are sent, so an update leaves the others as they are.
 */
@Serializable
public data class TokenWriteRolePayload(
    @SerialName("allowed_policies")
    public var allowedPolicies: List<String>? = null,
    @SerialName("orphan")
    public var orphan: Boolean? = null,
    @SerialName("renewable")
    public var renewable: Boolean? = null,
    @Serializable(with = DurationToVaultPeriodSerializer::class)
    @SerialName("token_period")
    public var tokenPeriod: Duration? = null,
)
