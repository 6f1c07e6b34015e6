/*
 * Gives the mounted secrets engines listing a type: an untyped map with string keys.
 */
package io.github.valrivik.kault.system.mounts.response

public typealias MountsListMountedSecretsEnginesResponse = Map<String, Any>
