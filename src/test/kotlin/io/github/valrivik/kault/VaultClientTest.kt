/*
 * Runs the client against a local Vault-like server process that is started once per test run,
 * using the root token by default. All tests share that server, so roles, policies or expired
 * tokens that one test leaves can change what another sees. Failures are asserted as
 * ClientRequestException, which the client raises for error statuses.
 */
package io.github.valrivik.kault

import io.github.valrivik.kault.auth.token.createOrUpdateTokenRole
import io.github.valrivik.kault.auth.token.createToken
import io.github.valrivik.kault.auth.token.payload.TokenCreatePayload
import io.github.valrivik.kault.auth.token.renewAccessorToken
import io.github.valrivik.kault.auth.token.renewToken
import io.github.valrivik.kault.auth.token.response.TokenReadRoleResponse
import io.ktor.client.plugins.ClientRequestException
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.runBlocking

/** Starts stubs/vault.py once for the run, on a free port, until the JVM exits. */
object VaultStub {
    /**
     * Lazy, so the process starts only on first use; port 0 is passed, and the first line the
     * process prints is read as the port it bound.
     */
    val url: String by lazy {
        val process = ProcessBuilder("python3", "stubs/vault.py", "0", "root").start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        "http://127.0.0.1:" + process.inputStream.bufferedReader().readLine()
    }
}

/** Runs [block] with a VaultClient of the stand-in. */
fun vault(token: String = "root", block: suspend VaultClient.() -> Unit): Unit = runBlocking {
    // use closes the client even when block throws, and runBlocking lets test bodies call the
    // suspend functions.
    VaultClient(VaultStub.url, token).use { it.block() }
}

class VaultClientTest {
    @Test
    fun connectsWithItsTokenAndRefusesAnUnknownOne() {
        vault { assertEquals(listOf("root"), authToken.lookupSelfToken().policies) }
        // An unknown token gets a 4xx reply, raised as ClientRequestException.
        assertFailsWith<ClientRequestException> { vault("unknown") { systemPolicy.list() } }
    }

    @Test
    fun createsTokens() = vault {
        val token = authToken.createToken { policies = listOf("dev"); ttl = 1.hours; meta = mapOf("a" to "b") }
        val lookup = authToken.lookupToken(token.clientToken)
        // Vault adds the default policy ahead of the requested one; ttl 1.hours is sent as "3600s"
        // and looked up as 3600 seconds.
        assertEquals(listOf("default", "dev"), lookup.policies)
        assertEquals(mapOf("a" to "b"), lookup.meta)
        assertEquals(3600, lookup.ttl)
        assertFalse(lookup.orphan)
        // noParent makes the new token an orphan, unlike the root-created token above.
        assertTrue(authToken.createToken(TokenCreatePayload(noParent = true)).orphan)
    }

    @Test
    fun looksUpTokensByIdAccessorAndSelf() = vault {
        val token = authToken.createToken()
        assertEquals(token.clientToken, authToken.lookupAccessorToken(token.accessor).id)
        // A nested client logged in as the new token looks itself up.
        vault(token.clientToken) { assertEquals(token.accessor, authToken.lookupSelfToken().accessor) }
        assertFailsWith<ClientRequestException> { authToken.lookupToken("unknown") }
    }

    @Test
    fun renewsTokens() = vault {
        val token = authToken.createToken { ttl = 1.hours }
        // Each renewal sets the lease to the increment: 2 hours gives 7200 seconds and 3 hours
        // gives 10800.
        assertEquals(7200, authToken.renewToken { this.token = token.clientToken; increment = 2.hours }.leaseDuration)
        assertEquals(10800, authToken.renewAccessorToken { accessor = token.accessor; increment = 3.hours }.leaseDuration)
        vault(token.clientToken) { assertEquals(3600, authToken.renewSelfToken().leaseDuration) }
        val fixed = authToken.createToken { renewable = false }
        // Renewing a token created with renewable = false is refused.
        assertFailsWith<ClientRequestException> { authToken.renewToken { this.token = fixed.clientToken } }
        // Without token, the builder fails before any request is sent.
        assertFailsWith<UninitializedPropertyAccessException> { authToken.renewToken { increment = 1.hours } }
    }

    @Test
    fun revokesTokensWithOrWithoutTheirChildren() = vault {
        val parents = List(2) { authToken.createToken().clientToken }
        // Each child is created by a client holding its parent's token, so it becomes that
        // parent's child.
        val children = parents.map { VaultClient(VaultStub.url, it).use { c -> c.authToken.createToken().clientToken } }
        assertTrue(authToken.revokeTokenAndOrphanChildren(parents[0]))
        // revoke-orphan leaves child 0 alive as an orphan, while a plain revoke of parent 1 also
        // removes child 1, which the loop checks.
        assertTrue(authToken.lookupToken(children[0]).orphan)
        assertTrue(authToken.revokeToken(parents[1]))
        for (gone in parents + children[1]) assertFailsWith<ClientRequestException> { authToken.lookupToken(gone) }
        val byAccessor = authToken.createToken()
        assertTrue(authToken.revokeAccessorToken(byAccessor.accessor))
        // Revoking by accessor also drops it from the accessor list.
        assertFalse(byAccessor.accessor in authToken.listAccessors())
        val self = authToken.createToken()
        vault(self.clientToken) { assertTrue(authToken.revokeSelfToken()) }
        assertFailsWith<ClientRequestException> { authToken.lookupToken(self.clientToken) }
    }

    @Test
    fun listsAccessorsAndTidiesExpiredTokens() = vault {
        val token = authToken.createToken { ttl = 1.seconds }
        assertTrue(token.accessor in authToken.listAccessors())
        // Waits 1.1 seconds so the one-second token has expired; tidy must report exactly one, so
        // no other test may leave an expired token.
        Thread.sleep(1100)
        assertEquals(listOf("tidied 1 expired tokens"), authToken.tidyTokens())
    }

    @Test
    fun tokensTakeTheirRolesSettings() = vault {
        assertTrue(authToken.createOrUpdateTokenRole("ops") { allowedPolicies = listOf("ops"); orphan = true; tokenPeriod = 2.hours })
        // The two-hour period is sent as "7200s" and read back as 7200 seconds; renewable is true
        // even though it was not set.
        assertEquals(TokenReadRoleResponse("ops", listOf("ops"), true, true, 7200), authToken.readTokenRole("ops"))
        // Expects ops to be the only role on the shared server.
        assertEquals(listOf("ops"), authToken.listTokenRoles())
        val token = authToken.lookupToken(authToken.createToken("ops") { }.clientToken)
        assertEquals(listOf("default", "ops"), token.policies)
        assertTrue(token.orphan)
        // A token made under the role gets its policy, is an orphan and takes the period as its
        // ttl.
        assertEquals(7200, token.ttl)
        assertTrue(authToken.deleteTokenRole("ops"))
        assertFailsWith<ClientRequestException> { authToken.readTokenRole("ops") }
    }

    @Test
    fun managesNamespaces() = vault {
        assertEquals(mapOf("a" to "1"), systemNamespaces.create("team", mapOf("a" to "1")).customMetadata)
        // Without metadata, the namespace reads back an empty map.
        assertEquals(emptyMap(), systemNamespaces.create("bare").customMetadata)
        systemNamespaces.patch("team", mapOf("b" to "2"))
        assertEquals(mapOf("a" to "1", "b" to "2"), systemNamespaces.read("team").customMetadata)
        assertTrue(systemNamespaces.list().keys.containsAll(listOf("team/", "bare/")))
        assertTrue(systemNamespaces.delete("team"))
        assertFailsWith<ClientRequestException> { systemNamespaces.read("team") }
    }

    @Test
    fun unlocksANamespaceOnlyWithItsKey() = vault {
        systemNamespaces.create("locked")
        val key = systemNamespaces.lock("locked").unlockKey
        assertFailsWith<ClientRequestException> { systemNamespaces.unlock("locked", "wrong") }
        assertTrue(systemNamespaces.unlock("locked", key))
    }

    @Test
    fun managesPolicies() = vault {
        val rules = """path "secret/*" { capabilities = ["read"] }"""
        assertTrue(systemPolicy.createOrUpdate("app", rules))
        assertEquals(rules, systemPolicy.read("app").rules)
        // The order is asserted exactly, with the built-in root and default policies first.
        assertEquals(listOf("root", "default", "app"), systemPolicy.list().keys)
        assertTrue(systemPolicy.delete("app"))
        assertFailsWith<ClientRequestException> { systemPolicy.read("app") }
        // The root policy cannot be deleted.
        assertFailsWith<ClientRequestException> { systemPolicy.delete("root") }
    }
}
