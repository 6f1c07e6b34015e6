package io.github.valrivik.kault.system.namespaces.response

import kotlinx.serialization.Serializable

/**
 * Response to patch a [vault namespace][https://developer.hashicorp.com/vault/api-docs/system/namespaces#patch-custom-metadata-on-namespace].
 */
@Serializable
public data object NamespacesPatchResponse
