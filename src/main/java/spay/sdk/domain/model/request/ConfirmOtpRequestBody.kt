package spay.sdk.domain.model.request

/**
 * Request body the SDK sends to its payment server.
 */
class ConfirmOtpRequestBody
