/*
 * Serializable request body for creating a namespace; customMetadata is written as custom_metadata
 * and defaults to null.
 */
package io.github.valrivik.kault.system.namespaces.payload

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class NamespacesCreatePayload(
    @SerialName("custom_metadata")
    var customMetadata: Map<String, String>? = null
)
