/*
 * Serializable body for renewing a token by its accessor, with an optional increment; because the
 * constructor is private, instances come only from the nested Builder.
 */
package io.github.valrivik.kault.auth.token.payload

import io.github.valrivik.kault.KaultDsl
import io.github.valrivik.kault.serializer.DurationToVaultPeriodSerializer
import kotlin.time.Duration
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class TokenRenewAccessorPayload private constructor(
    @SerialName("accessor")
    public var accessor: String,
    @Serializable(with = DurationToVaultPeriodSerializer::class)
    @SerialName("increment")
    public var increment: Duration? = null,
) {
    @KaultDsl
    public class Builder {
        /**
         * Must be assigned before build(), or reading this unset lateinit throws
         * UninitializedPropertyAccessException.
         */
        public lateinit var accessor: String
        /**
         * Null unless set; a non-null value is encoded through DurationToVaultPeriodSerializer.
         */
        public var increment: Duration? = null

        public fun build(): TokenRenewAccessorPayload {
            return TokenRenewAccessorPayload(
                accessor = accessor,
                increment = increment,
            )
        }
    }
}
