package io.github.valrivik.kault.system.policy.payload

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Payload for [VaultSystemPolicy.createOrUpdate].
 */
@Serializable
public data class PolicyCreateOrUpdatePayload(
    /**
     * Specifies the policy to write.
     */
    @SerialName("policy")
    public var policy: String,
)
