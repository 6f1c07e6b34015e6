/*
 * Maps ACL policy operations to calls under sys/policy, decoding the data object for reads and
 * reporting status for writes.
 */
package io.github.valrivik.kault.system.policy

import io.github.valrivik.kault.system.policy.payload.PolicyCreateOrUpdatePayload
import io.github.valrivik.kault.system.policy.response.PolicyListResponse
import io.github.valrivik.kault.system.policy.response.PolicyReadResponse
import io.github.valrivik.kault.unwrap
import io.ktor.client.HttpClient
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.http.isSuccess

/**
 * Calls the ACL policy endpoints under sys/policy/.
 */
internal class VaultSystemPolicyImpl(private val client: HttpClient) : VaultSystemPolicy {
    /**
     * Lists with a plain GET, unlike the LIST calls elsewhere; the tests expect the keys in the
     * order root, default, then added names.
     */
    override suspend fun list(): PolicyListResponse = client.get("sys/policy").unwrap("data")

    override suspend fun read(name: String): PolicyReadResponse = client.get("sys/policy/$name").unwrap("data")

    /**
     * PUT both creates and replaces; the rules text is stored as given and read back unchanged.
     */
    override suspend fun createOrUpdate(name: String, policy: String): Boolean =
        client.put("sys/policy/$name") { setBody(PolicyCreateOrUpdatePayload(policy)) }.status.isSuccess()

    override suspend fun delete(name: String): Boolean = client.delete("sys/policy/$name").status.isSuccess()
}
