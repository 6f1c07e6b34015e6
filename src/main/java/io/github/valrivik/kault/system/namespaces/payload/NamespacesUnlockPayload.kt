package io.github.valrivik.kault.system.namespaces.payload

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Payload to unlock a [vault namespace][https://developer.hashicorp.com/vault/api-docs/system/namespaces#unlock-namespace].
 * @param unlockKey Specifies the Vault namespace unlock key
 */
@Serializable
public data class NamespacesUnlockPayload(
    @SerialName("unlock_key")
    public var unlockKey: String
)
