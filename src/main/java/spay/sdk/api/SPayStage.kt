package spay.sdk.api

/**
 * Server environment the SDK talks to.
 */
enum class SPayStage {
    Prod,
}
