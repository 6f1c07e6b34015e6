/*
 * Builds one Ktor HTTP client for a Vault server and passes it to the token, namespace and policy
 * endpoint groups, which all share it. Its base URL, token header, JSON settings and error
 * handling apply to every call those groups make, so closing the VaultClient ends all of them.
 */
package io.github.valrivik.kault

import io.github.valrivik.kault.auth.token.VaultAuthToken
import io.github.valrivik.kault.auth.token.VaultAuthTokenImpl
import io.github.valrivik.kault.system.namespaces.VaultSystemNamespaces
import io.github.valrivik.kault.system.namespaces.VaultSystemNamespacesImpl
import io.github.valrivik.kault.system.policy.VaultSystemPolicy
import io.github.valrivik.kault.system.policy.VaultSystemPolicyImpl
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.header
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject

/**
 * Vault replies carry more fields than the response classes declare; ignoring unknown keys lets
 * them decode instead of failing.
 */
internal val vaultJson = Json { ignoreUnknownKeys = true }

/**
 * A client of the Vault server at [url], authenticated with [token]. Vault's error replies are
 * thrown to the caller. Close it to release its HTTP client.
 */
public class VaultClient(url: String, token: String) : AutoCloseable {
    private val client = HttpClient(CIO) {
        // A status of 300 or above is raised as an exception, such as ClientRequestException for a
        // 4xx, which the tests rely on.
        expectSuccess = true
        install(ContentNegotiation) {
            json(vaultJson)
            // Registers the same JSON setup for merge-patch+json, so the namespace patch body sent
            // with that content type is serialized too.
            json(vaultJson, ContentType("application", "merge-patch+json"))
        }
        defaultRequest {
            // Request paths are relative, so with url U a call to "sys/policy" resolves to
            // U/v1/sys/policy.
            url("$url/v1/")
            header("X-Vault-Token", token)
            contentType(ContentType.Application.Json)
        }
    }

    public val authToken: VaultAuthToken = VaultAuthTokenImpl(client)

    public val systemNamespaces: VaultSystemNamespaces = VaultSystemNamespacesImpl(client)

    public val systemPolicy: VaultSystemPolicy = VaultSystemPolicyImpl(client)

    override fun close() {
        client.close()
    }
}

/** Decodes what Vault's reply wraps, such as unwrap("data", "keys"). */
internal suspend inline fun <reified T> HttpResponse.unwrap(vararg path: String): T =
    vaultJson.decodeFromJsonElement(path.fold<String, JsonElement>(body<JsonObject>()) { element, key ->
        element.jsonObject.getValue(key)
    })
