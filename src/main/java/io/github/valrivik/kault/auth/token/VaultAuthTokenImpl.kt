/*
 * Maps each token operation to one HTTP call on the shared client and decodes only the part of
 * Vault's reply it needs. Reads descend into the reply with unwrap: "auth" for issued or renewed
 * tokens, "data" for lookups and roles, and "data" then "keys" for lists. Writes that return
 * nothing report status.isSuccess(), which is only reached on success because the client throws on
 * error statuses.
 */
package io.github.valrivik.kault.auth.token

import io.github.valrivik.kault.auth.token.payload.TokenAccessorPayload
import io.github.valrivik.kault.auth.token.payload.TokenCreatePayload
import io.github.valrivik.kault.auth.token.payload.TokenPayload
import io.github.valrivik.kault.auth.token.payload.TokenRenewAccessorPayload
import io.github.valrivik.kault.auth.token.payload.TokenRenewPayload
import io.github.valrivik.kault.auth.token.payload.TokenRenewSelfPayload
import io.github.valrivik.kault.auth.token.payload.TokenWriteRolePayload
import io.github.valrivik.kault.auth.token.response.TokenCreateResponse
import io.github.valrivik.kault.auth.token.response.TokenLookupResponse
import io.github.valrivik.kault.auth.token.response.TokenReadRoleResponse
import io.github.valrivik.kault.unwrap
import io.ktor.client.HttpClient
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import kotlin.time.Duration

/**
 * Calls the token auth method under auth/token/.
 */
internal class VaultAuthTokenImpl(private val client: HttpClient) : VaultAuthToken {
    /**
     * Vault lists with the non-standard LIST method; the keys sit at data.keys, and a missing key
     * throws NoSuchElementException from getValue.
     */
    override suspend fun listAccessors(): List<String> =
        client.request("auth/token/accessors") { method = HttpMethod("LIST") }.unwrap("data", "keys")

    override suspend fun createToken(payload: TokenCreatePayload): TokenCreateResponse =
        client.post("auth/token/create") { setBody(payload) }.unwrap("auth")

    /**
     * roleName goes into the path as given, and the role's settings then shape the token, as the
     * role test shows with its policies and period.
     */
    override suspend fun createToken(roleName: String, payload: TokenCreatePayload): TokenCreateResponse =
        client.post("auth/token/create/$roleName") { setBody(payload) }.unwrap("auth")

    /**
     * The token travels in the JSON body, not in the path.
     */
    override suspend fun lookupToken(token: String): TokenLookupResponse =
        client.post("auth/token/lookup") { setBody(TokenPayload(token)) }.unwrap("data")

    override suspend fun lookupSelfToken(): TokenLookupResponse =
        client.get("auth/token/lookup-self").unwrap("data")

    override suspend fun lookupAccessorToken(accessor: String): TokenLookupResponse =
        client.post("auth/token/lookup-accessor") { setBody(TokenAccessorPayload(accessor)) }.unwrap("data")

    override suspend fun renewToken(payload: TokenRenewPayload): TokenCreateResponse =
        client.post("auth/token/renew") { setBody(payload) }.unwrap("auth")

    /**
     * A null increment is left out of the body, as ModelsTest checks, so the token is renewed by
     * its own default; the test sees 3600 for a one-hour token.
     */
    override suspend fun renewSelfToken(increment: Duration?): TokenCreateResponse =
        client.post("auth/token/renew-self") { setBody(TokenRenewSelfPayload(increment)) }.unwrap("auth")

    override suspend fun renewAccessorToken(payload: TokenRenewAccessorPayload): TokenCreateResponse =
        client.post("auth/token/renew-accessor") { setBody(payload) }.unwrap("auth")

    override suspend fun revokeToken(token: String): Boolean =
        client.post("auth/token/revoke") { setBody(TokenPayload(token)) }.status.isSuccess()

    override suspend fun revokeSelfToken(): Boolean =
        client.post("auth/token/revoke-self").status.isSuccess()

    override suspend fun revokeAccessorToken(accessor: String): Boolean =
        client.post("auth/token/revoke-accessor") { setBody(TokenAccessorPayload(accessor)) }.status.isSuccess()

    /**
     * Revokes the parent only; its children stay valid and become orphans.
     */
    override suspend fun revokeTokenAndOrphanChildren(token: String): Boolean =
        client.post("auth/token/revoke-orphan") { setBody(TokenPayload(token)) }.status.isSuccess()

    override suspend fun readTokenRole(roleName: String): TokenReadRoleResponse =
        client.get("auth/token/roles/$roleName").unwrap("data")

    override suspend fun listTokenRoles(): List<String> =
        client.request("auth/token/roles") { method = HttpMethod("LIST") }.unwrap("data", "keys")

    override suspend fun createOrUpdateTokenRole(roleName: String, payload: TokenWriteRolePayload): Boolean =
        client.post("auth/token/roles/$roleName") { setBody(payload) }.status.isSuccess()

    override suspend fun deleteTokenRole(roleName: String): Boolean =
        client.delete("auth/token/roles/$roleName").status.isSuccess()

    /**
     * Returns the warnings Vault lists for the tidy run, such as "tidied 1 expired tokens" in the
     * tests.
     */
    override suspend fun tidyTokens(): List<String> =
        client.post("auth/token/tidy").unwrap("warnings")
}
