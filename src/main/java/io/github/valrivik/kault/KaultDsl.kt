package io.github.valrivik.kault

/**
 * Marks the payload builders, so an inner builder lambda cannot reach the receiver of an outer one.
 */
@DslMarker
public annotation class KaultDsl
