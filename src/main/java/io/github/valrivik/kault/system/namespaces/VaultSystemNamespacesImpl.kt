/*
 * Maps namespace operations to calls under sys/namespaces on the shared client, decoding the data
 * object of each reply or reporting success by status. Lock and unlock go together, because lock
 * returns the key that unlock must send back.
 */
package io.github.valrivik.kault.system.namespaces

import io.github.valrivik.kault.system.namespaces.payload.NamespacesCreatePayload
import io.github.valrivik.kault.system.namespaces.payload.NamespacesPatchPayload
import io.github.valrivik.kault.system.namespaces.payload.NamespacesUnlockPayload
import io.github.valrivik.kault.system.namespaces.response.NamespacesListResponse
import io.github.valrivik.kault.system.namespaces.response.NamespacesLockResponse
import io.github.valrivik.kault.system.namespaces.response.NamespacesReadResponse
import io.github.valrivik.kault.unwrap
import io.ktor.client.HttpClient
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess

/**
 * Calls the namespaces endpoints under sys/namespaces/.
 */
internal class VaultSystemNamespacesImpl(private val client: HttpClient) : VaultSystemNamespaces {
    override suspend fun list(): NamespacesListResponse =
        client.request("sys/namespaces") { method = HttpMethod("LIST") }.unwrap("data")

    /**
     * With no customMetadata, the tests read back an empty map.
     */
    override suspend fun create(path: String, customMetadata: Map<String, String>?): NamespacesReadResponse =
        client.post("sys/namespaces/$path") { setBody(NamespacesCreatePayload(customMetadata)) }.unwrap("data")

    override suspend fun patch(path: String, customMetadata: Map<String, String>): NamespacesReadResponse =
        client.patch("sys/namespaces/$path") {
            // Overrides the client's default JSON type; the sent keys are merged into the existing
            // metadata, so patching {b=2} onto {a=1} yields {a=1, b=2}.
            contentType(ContentType("application", "merge-patch+json"))
            setBody(NamespacesPatchPayload(customMetadata))
        }.unwrap("data")

    override suspend fun delete(path: String): Boolean =
        client.delete("sys/namespaces/$path").status.isSuccess()

    override suspend fun read(path: String): NamespacesReadResponse =
        client.get("sys/namespaces/$path").unwrap("data")

    /**
     * The returned unlockKey is what unlock must send.
     */
    override suspend fun lock(path: String): NamespacesLockResponse =
        client.post("sys/namespaces/api-lock/lock/$path").unwrap("data")

    /**
     * A wrong key is answered with an error status and thrown, as the tests check, so the Boolean
     * is only seen on success.
     */
    override suspend fun unlock(path: String, unlockKey: String): Boolean =
        client.post("sys/namespaces/api-lock/unlock/$path") {
            setBody(NamespacesUnlockPayload(unlockKey))
        }.status.isSuccess()
}
