package io.github.valrivik.kault.auth.token.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The auth object that Vault returns when a token is created or renewed.
 */
@Serializable
public data class TokenCreateResponse(
    @SerialName("client_token")
    public val clientToken: String,
    @SerialName("accessor")
    public val accessor: String,
    @SerialName("policies")
    public val policies: List<String>,
    @SerialName("metadata")
    public val metadata: Map<String, String>? = null,
    @SerialName("lease_duration")
    public val leaseDuration: Long,
    @SerialName("renewable")
    public val renewable: Boolean,
    @SerialName("orphan")
    public val orphan: Boolean,
)
