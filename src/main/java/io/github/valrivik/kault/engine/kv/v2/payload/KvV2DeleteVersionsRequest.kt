package io.github.valrivik.kault.engine.kv.v2.payload

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The request to delete versions in the KV v2 engine.
 *
 * @property versions The versions to delete.
 */
@Serializable
public data class KvV2DeleteVersionsRequest(
    @SerialName("versions")
    public var versions: List<Long>
)
