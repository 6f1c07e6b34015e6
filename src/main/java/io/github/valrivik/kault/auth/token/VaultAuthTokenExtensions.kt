@file:JvmName("VaultAuthTokenKt")

package io.github.valrivik.kault.auth.token

import io.github.valrivik.kault.auth.token.payload.TokenCreatePayload
import io.github.valrivik.kault.auth.token.payload.TokenRenewAccessorPayload
import io.github.valrivik.kault.auth.token.payload.TokenRenewPayload
import io.github.valrivik.kault.auth.token.payload.TokenWriteRolePayload
import io.github.valrivik.kault.auth.token.response.TokenCreateResponse

/**
 * The lambda fills in a new TokenCreatePayload on every call, so nothing carries over between
 * calls. Being inline lets the lambda suspend.
 */
public suspend inline fun VaultAuthToken.createToken(
    payloadBuilder: TokenCreatePayload.() -> Unit,
): TokenCreateResponse {
    val payload = TokenCreatePayload().apply(payloadBuilder)
    return createToken(payload)
}

/**
 * Takes roleName before the trailing lambda, so the call reads createToken("role") { ... }.
 */
public suspend inline fun VaultAuthToken.createToken(
    roleName: String,
    payloadBuilder: TokenCreatePayload.() -> Unit,
): TokenCreateResponse {
    val payload = TokenCreatePayload().apply(payloadBuilder)
    return createToken(roleName, payload)
}

public suspend inline fun VaultAuthToken.createOrUpdateTokenRole(
    roleName: String,
    payloadBuilder: TokenWriteRolePayload.() -> Unit,
): Boolean {
    val payload = TokenWriteRolePayload().apply(payloadBuilder)
    return createOrUpdateTokenRole(roleName, payload)
}

/**
 * Renew payloads go through a Builder rather than being changed directly. An exception from
 * build() propagates before renewToken runs, so no request is sent.
 */
public suspend inline fun VaultAuthToken.renewToken(
    payloadBuilder: TokenRenewPayload.Builder.() -> Unit,
): TokenCreateResponse {
    val builder = TokenRenewPayload.Builder()
    builder.apply(payloadBuilder)
    val payload = builder.build()
    return renewToken(payload)
}

/**
 * Same builder flow as renewToken, ending in renewAccessorToken.
 */
public suspend inline fun VaultAuthToken.renewAccessorToken(
    payloadBuilder: TokenRenewAccessorPayload.Builder.() -> Unit,
): TokenCreateResponse {
    val builder = TokenRenewAccessorPayload.Builder()
    builder.apply(payloadBuilder)
    val payload = builder.build()
    return renewAccessorToken(payload)
}
