package io.github.valrivik.kault.engine.kv.v2.payload

import io.github.valrivik.kault.serializer.DurationToVaultPeriodSerializer
import kotlin.time.Duration
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The request to configure the KV v2 engine.
 *
 * @property casRequired Whether or not it should require Check-And-Set semantics for read and write operations.
 * @property deleteVersionAfter The time after which the version should be automatically deleted.
 * @property maxVersions The number of versions to keep for each secret.
 */
@Serializable
public data class KvV2ConfigureRequest(
    @SerialName("cas_required")
    public var casRequired: Boolean? = null,
    @SerialName("delete_version_after")
    @Serializable(DurationToVaultPeriodSerializer::class)
    public var deleteVersionAfter: Duration? = null,
    @SerialName("max_versions")
    public var maxVersions: Long? = null
)
