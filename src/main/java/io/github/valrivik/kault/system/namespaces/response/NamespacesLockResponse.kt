package io.github.valrivik.kault.system.namespaces.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Response to lock a [vault namespace][https://developer.hashicorp.com/vault/api-docs/system/namespaces#lock-namespace].
 * @param unlockKey Specifies the Vault namespace unlock key
 */
@Serializable
public data class NamespacesLockResponse(
    @SerialName("unlock_key")
    val unlockKey: String
)
