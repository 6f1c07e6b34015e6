/*
 * Adds builder-lambda overloads to VaultAuthToken, and each one builds a payload and forwards it
 * to the matching interface method. Create and role-write payloads are default-constructed and
 * then changed in place through apply. Renew payloads are instead made by a nested Builder whose
 * build() yields the payload. JvmName sets the Java-visible class name for these functions.
 */
@file:JvmName("VaultAuthTokenKt")

package io.github.valrivik.kault.auth.token

import io.github.valrivik.kault.auth.token.payload.TokenCreatePayload
import io.github.valrivik.kault.auth.token.payload.TokenRenewAccessorPayload
import io.github.valrivik.kault.auth.token.payload.TokenRenewPayload
import io.github.valrivik.kault.auth.token.payload.TokenWriteRolePayload
import io.github.valrivik.kault.auth.token.response.TokenCreateResponse

public suspend inline fun VaultAuthToken.createToken(
    payloadBuilder: TokenCreatePayload.() -> Unit,
): TokenCreateResponse {
    return createToken(TokenCreatePayload().apply(payloadBuilder))
}

/**
 * The trailing lambda parameter separates this overload from the interface's (roleName, payload)
 * form, so both can be called without ambiguity.
 */
public suspend inline fun VaultAuthToken.createToken(
    roleName: String,
    payloadBuilder: TokenCreatePayload.() -> Unit,
): TokenCreateResponse {
    return createToken(roleName, TokenCreatePayload().apply(payloadBuilder))
}

public suspend inline fun VaultAuthToken.createOrUpdateTokenRole(
    roleName: String,
    payloadBuilder: TokenWriteRolePayload.() -> Unit,
): Boolean {
    return createOrUpdateTokenRole(roleName, TokenWriteRolePayload().apply(payloadBuilder))
}

public suspend inline fun VaultAuthToken.renewToken(
    payloadBuilder: TokenRenewPayload.Builder.() -> Unit,
): TokenCreateResponse {
    // The lambda configures the Builder, not the payload. The payload only exists after build(),
    // which runs before renewToken is called.
    return renewToken(TokenRenewPayload.Builder().apply(payloadBuilder).build())
}

public suspend inline fun VaultAuthToken.renewAccessorToken(
    payloadBuilder: TokenRenewAccessorPayload.Builder.() -> Unit,
): TokenCreateResponse {
    return renewAccessorToken(TokenRenewAccessorPayload.Builder().apply(payloadBuilder).build())
}
