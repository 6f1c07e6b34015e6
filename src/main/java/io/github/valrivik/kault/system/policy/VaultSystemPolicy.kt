/*
 * Declares suspending operations to list, read, create or update, and delete named policies; list
 * and read return response objects, while writes and deletes report a Boolean.
 */
package io.github.valrivik.kault.system.policy

import io.github.valrivik.kault.system.policy.response.PolicyListResponse
import io.github.valrivik.kault.system.policy.response.PolicyReadResponse

public interface VaultSystemPolicy {
    public suspend fun list(): PolicyListResponse

    public suspend fun read(name: String): PolicyReadResponse

    public suspend fun createOrUpdate(name: String, policy: String): Boolean

    public suspend fun delete(name: String): Boolean
}
