package io.github.valrivik.kault.system.namespaces.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Response to list [vault namespaces][https://developer.hashicorp.com/vault/api-docs/system/namespaces#list-namespaces].
 * @param keyInfo Specifies a map of namespace names
 * @param keys Specifies a list of the namespace names
 */
@Serializable
public data class NamespacesListResponse(
    @SerialName("key_info")
    val keyInfo: Map<String, NamespacesReadResponse>,
    @SerialName("keys")
    val keys: List<String>
)
