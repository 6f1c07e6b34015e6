/*
 * Checks JSON encoding and decoding of payload and response classes with the default Json, without
 * a server.
 */
package io.github.valrivik.kault

import io.github.valrivik.kault.auth.approle.payload.AppRoleLoginPayload
import io.github.valrivik.kault.auth.oidc.response.OIDCAuthorizationUrlResponse
import io.github.valrivik.kault.auth.token.payload.TokenRenewSelfPayload
import io.github.valrivik.kault.engine.kv.v2.payload.KvV2ConfigureRequest
import io.github.valrivik.kault.serializer.DurationToVaultPeriodSerializer
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.time.Duration.Companion.hours
import kotlinx.serialization.json.Json

class ModelsTest {
    @Test
    fun durationIsWrittenAsWholeSecondsAndReadBack() {
        // 1.hours has 3600 whole seconds, so it is written "3600s", and Duration.parse reads the
        // same string back.
        assertEquals("\"3600s\"", Json.encodeToString(DurationToVaultPeriodSerializer, 1.hours))
        assertEquals(1.hours, Json.decodeFromString(DurationToVaultPeriodSerializer, "\"3600s\""))
        // Only the set field appears, because the default Json does not encode fields left at
        // their defaults.
        assertEquals(
            """{"delete_version_after":"7200s"}""",
            Json.encodeToString(KvV2ConfigureRequest(deleteVersionAfter = 2.hours)),
        )
        assertEquals("{}", Json.encodeToString(TokenRenewSelfPayload()))
    }

    @Test
    fun appRoleLoginBuilderNeedsBothIds() {
        val payload = AppRoleLoginPayload.Builder().apply { roleId = "r"; secretId = "s" }.build()
        assertEquals("""{"role_id":"r","secret_id":"s"}""", Json.encodeToString(payload))
        // Leaving secretId unset fails at build with UninitializedPropertyAccessException, so no
        // half-filled login is produced.
        assertFailsWith<UninitializedPropertyAccessException> {
            AppRoleLoginPayload.Builder().apply { roleId = "r" }.build()
        }
    }

    @Test
    fun oidcAuthorizationUrlIsDecoded() {
        // Maps auth_url onto authUrl.
        val response = Json.decodeFromString<OIDCAuthorizationUrlResponse>("""{"auth_url":"https://a/b"}""")
        assertEquals("https://a/b", response.authUrl)
    }
}
