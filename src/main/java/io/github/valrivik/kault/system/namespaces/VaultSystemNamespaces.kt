/*
 * Declares the suspending namespace operations, each addressed by a path string. Create, patch and
 * read all return a NamespacesReadResponse, while delete and unlock return only a Boolean.
 */
package io.github.valrivik.kault.system.namespaces

import io.github.valrivik.kault.system.namespaces.response.NamespacesListResponse
import io.github.valrivik.kault.system.namespaces.response.NamespacesLockResponse
import io.github.valrivik.kault.system.namespaces.response.NamespacesReadResponse

/**
 * Unlock takes the key as a separate string. Custom metadata is optional on create, where it
 * defaults to null, but must be given on patch.
 */
public interface VaultSystemNamespaces {
    /**
     * List all namespaces.
     */
    public suspend fun list(): NamespacesListResponse

    /**
     * Create a namespace.
     */
    public suspend fun create(path: String, customMetadata: Map<String, String>? = null): NamespacesReadResponse

    /**
     * Patch a namespace.
     */
    public suspend fun patch(path: String, customMetadata: Map<String, String>): NamespacesReadResponse

    /**
     * Delete a namespace.
     */
    public suspend fun delete(path: String): Boolean

    /**
     * Read a namespace.
     */
    public suspend fun read(path: String): NamespacesReadResponse

    /**
     * Lock a namespace.
     */
    public suspend fun lock(path: String): NamespacesLockResponse

    /**
     * Unlock a namespace.
     */
    public suspend fun unlock(path: String, unlockKey: String): Boolean
}
