/*
 * Serializable renew payload of a token and an optional increment, which goes through
 * DurationToVaultPeriodSerializer; the nested DSL Builder gathers both values and build() copies
 * them into a new instance.
 */
package io.github.valrivik.kault.auth.token.payload

import io.github.valrivik.kault.KaultDsl
import io.github.valrivik.kault.serializer.DurationToVaultPeriodSerializer
import kotlin.time.Duration
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class TokenRenewPayload(
    @SerialName("token")
    var token: String,
    @Serializable(with = DurationToVaultPeriodSerializer::class)
    @SerialName("increment")
    var increment: Duration? = null,
) {
    @KaultDsl
    public class Builder {
        /**
         * This must be assigned before build(), or reading the lateinit property throws
         * UninitializedPropertyAccessException.
         */
        public lateinit var token: String
        public var increment: Duration? = null

        public fun build(): TokenRenewPayload {
            return TokenRenewPayload(
                token = this.token,
                increment = this.increment,
            )
        }
    }
}
