package io.github.valrivik.kault.auth.token.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The data of a token role read; tokenPeriod is in seconds.
 */
@Serializable
public data class TokenReadRoleResponse(
    @SerialName("name")
    public val name: String,
    @SerialName("allowed_policies")
    public val allowedPolicies: List<String>,
    @SerialName("orphan")
    public val orphan: Boolean,
    @SerialName("renewable")
    public val renewable: Boolean,
    @SerialName("token_period")
    public val tokenPeriod: Long,
)
