package io.github.valrivik.kault.system.namespaces.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Response to read a [vault namespace][https://developer.hashicorp.com/vault/api-docs/system/namespaces#read-namespace-information].
 * @param id Specifies the namespace id
 * @param path Specifies the namespace path, ending in a slash
 * @param customMetadata Specifies the custom metadata of the namespace
 */
@Serializable
public data class NamespacesReadResponse(
    @SerialName("id")
    val id: String,
    @SerialName("path")
    val path: String,
    @SerialName("custom_metadata")
    val customMetadata: Map<String, String>
)
