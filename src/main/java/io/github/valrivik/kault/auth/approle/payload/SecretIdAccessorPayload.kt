/*
 * Holds one value serialized as secret_id_accessor, although its Kotlin property is named
 * secretId.
 */
package io.github.valrivik.kault.auth.approle.payload

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public class SecretIdAccessorPayload(
    @SerialName(value = "secret_id_accessor")
    public var secretId: String,
)
