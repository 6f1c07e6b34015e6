package io.github.valrivik.kault.system.namespaces.response

import kotlinx.serialization.Serializable

/**
 * Response to create a [vault namespace][https://developer.hashicorp.com/vault/api-docs/system/namespaces#create-namespace].
 */
@Serializable
public data object NamespacesCreateResponse
