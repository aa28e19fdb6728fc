package spay.ui

/**
 * Queries of the SDK version feature, in the order SdkVersionFeatureHandler answers them: whether
 * this version may pay, then the version set last.
 */
enum class SdkVersionQuery : FeatureQuery {
    IS_SUPPORTED,
    VERSION,
}
