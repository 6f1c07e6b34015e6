package io.github.valrivik.kault.auth.token.payload

import io.github.valrivik.kault.serializer.DurationToVaultPeriodSerializer
import kotlin.time.Duration
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is optional; what is left null is not sent, and Vault takes its own default.
 */
@Serializable
public data class TokenCreatePayload(
    @SerialName("id")
    public var id: String? = null,
    @SerialName("policies")
    public var policies: List<String>? = null,
    @SerialName("meta")
    public var meta: Map<String, String>? = null,
    @SerialName("no_parent")
    public var noParent: Boolean? = null,
    @SerialName("renewable")
    public var renewable: Boolean? = null,
    @Serializable(with = DurationToVaultPeriodSerializer::class)
    @SerialName("ttl")
    public var ttl: Duration? = null,
    @SerialName("display_name")
    public var displayName: String? = null,
    @SerialName("num_uses")
    public var numUses: Long? = null,
)
