package io.github.valrivik.kault.system.policy.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields are required when decoding; rules keeps the policy text as one unparsed String.
 */
@Serializable
public data class PolicyReadResponse(
    /**
     * The name of the policy.
     */
    @SerialName("name")
    public val name: String,
    /**
     * The rules of the policy.
     */
    @SerialName("rules")
    public val rules: String,
)
