/*
 * Serializable request body for patching a namespace; customMetadata is written as custom_metadata
 * and has no default.
 */
package io.github.valrivik.kault.system.namespaces.payload

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class NamespacesPatchPayload(
    @SerialName("custom_metadata")
    var customMetadata: Map<String, String>
)
