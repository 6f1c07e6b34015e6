package io.github.valrivik.kault.auth.token.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The data of a token lookup; ttl is the seconds left.
 */
@Serializable
public data class TokenLookupResponse(
    @SerialName("id")
    public val id: String,
    @SerialName("accessor")
    public val accessor: String,
    @SerialName("policies")
    public val policies: List<String>,
    @SerialName("meta")
    public val meta: Map<String, String>? = null,
    @SerialName("display_name")
    public val displayName: String,
    @SerialName("num_uses")
    public val numUses: Long,
    @SerialName("orphan")
    public val orphan: Boolean,
    @SerialName("renewable")
    public val renewable: Boolean,
    @SerialName("ttl")
    public val ttl: Long,
)
