/*
 * Serializable request body holding one token accessor under the JSON key accessor.
 */
package io.github.valrivik.kault.auth.token.payload

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public class TokenAccessorPayload(
    @SerialName("accessor")
    public var accessor: String
)
