/*
 * Deserializes a JSON object whose auth_url field carries the authorization URL string.
 */
package io.github.valrivik.kault.auth.oidc.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class OIDCAuthorizationUrlResponse(
    @SerialName("auth_url")
    val authUrl: String,
)
