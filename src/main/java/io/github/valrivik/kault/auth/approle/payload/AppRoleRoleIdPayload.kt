/*
 * Wraps a single role ID, which is serialized under the role_id key.
 */
package io.github.valrivik.kault.auth.approle.payload

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public class AppRoleRoleIdPayload(
    @SerialName(value = "role_id")
    public var roleId: String,
)
