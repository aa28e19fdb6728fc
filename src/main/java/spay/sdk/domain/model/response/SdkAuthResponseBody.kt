package spay.sdk.domain.model.response

/**
 * The payment server's answer to the SDK's sign-in.
 */
class SdkAuthResponseBody
