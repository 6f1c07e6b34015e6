/*
 * Declares the suspending token operations: listing accessors, creating tokens, and looking up,
 * renewing or revoking them. Each of those three works by token value, by the caller's own token,
 * or by accessor. It also declares role management and tidying. Every method suspends, so calls
 * must come from a coroutine. The create and role-write methods default their payload to a freshly
 * constructed one, so callers may omit it. The extension functions build on these methods.
 */
package io.github.valrivik.kault.auth.token

import io.github.valrivik.kault.auth.token.payload.TokenCreatePayload
import io.github.valrivik.kault.auth.token.payload.TokenRenewAccessorPayload
import io.github.valrivik.kault.auth.token.payload.TokenRenewPayload
import io.github.valrivik.kault.auth.token.payload.TokenWriteRolePayload
import io.github.valrivik.kault.auth.token.response.TokenCreateResponse
import io.github.valrivik.kault.auth.token.response.TokenLookupResponse
import io.github.valrivik.kault.auth.token.response.TokenReadRoleResponse
import kotlin.time.Duration

public interface VaultAuthToken {
    public suspend fun listAccessors(): List<String>

    public suspend fun createToken(
        payload: TokenCreatePayload = TokenCreatePayload(),
    ): TokenCreateResponse

    /**
     * Role-scoped overload: it takes roleName in addition to the same payload type and returns the
     * same response type as the unscoped createToken.
     */
    public suspend fun createToken(
        roleName: String,
        payload: TokenCreatePayload = TokenCreatePayload(),
    ): TokenCreateResponse

    public suspend fun lookupToken(token: String): TokenLookupResponse
    public suspend fun lookupSelfToken(): TokenLookupResponse
    public suspend fun lookupAccessorToken(accessor: String): TokenLookupResponse

    public suspend fun renewToken(payload: TokenRenewPayload): TokenCreateResponse
    /**
     * increment defaults to null so callers may omit it. This variant takes a Duration directly,
     * while renewToken takes a payload object.
     */
    public suspend fun renewSelfToken(increment: Duration? = null): TokenCreateResponse
    public suspend fun renewAccessorToken(payload: TokenRenewAccessorPayload): TokenCreateResponse

    public suspend fun revokeToken(token: String): Boolean
    public suspend fun revokeSelfToken(): Boolean
    public suspend fun revokeAccessorToken(accessor: String): Boolean

    public suspend fun revokeTokenAndOrphanChildren(token: String): Boolean

    public suspend fun readTokenRole(roleName: String): TokenReadRoleResponse
    public suspend fun listTokenRoles(): List<String>
    /**
     * The Boolean result is returned as is. No meaning of true or false is fixed by this
     * declaration.
     */
    public suspend fun createOrUpdateTokenRole(
        roleName: String,
        payload: TokenWriteRolePayload = TokenWriteRolePayload(),
    ): Boolean

    public suspend fun deleteTokenRole(roleName: String): Boolean

    public suspend fun tidyTokens(): List<String>
}
