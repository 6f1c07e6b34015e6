package io.github.valrivik.kault.system.policy.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields are required; decoding fails if either keys or policies is missing.
 */
@Serializable
public data class PolicyListResponse(
    /**
     * A list of policy.
     */
    @SerialName("keys")
    public val keys: List<String>,
    /**
     * A list of policy.
     */
    @SerialName("policies")
    public val policies: List<String>,
)
