/*
 * Result handed to initCallback; initialize sends Success on every call.
 */
package spay.sdk.api

sealed class InitializationResult {
    data class ConfigError(val message: String) : InitializationResult()
    data object Success : InitializationResult()
}
