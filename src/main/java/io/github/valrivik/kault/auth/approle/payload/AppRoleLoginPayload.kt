/*
 * Carries the AppRole role ID and secret ID for a login request, serialized under the snake_case
 * keys role_id and secret_id; it can be built directly or through the DSL builder.
 */
package io.github.valrivik.kault.auth.approle.payload

import io.github.valrivik.kault.KaultDsl
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class AppRoleLoginPayload(
    @SerialName(value = "role_id")
    public var roleId: String,

    @SerialName(value = "secret_id")
    public var secretId: String,
) {

    @KaultDsl
    public class Builder {

        public lateinit var roleId: String

        public lateinit var secretId: String

        /**
         * Assign both properties before calling build, because reading an unset lateinit property
         * throws UninitializedPropertyAccessException.
         */
        public fun build(): AppRoleLoginPayload = AppRoleLoginPayload(
            roleId = roleId,
            secretId = secretId,
        )
    }
}
