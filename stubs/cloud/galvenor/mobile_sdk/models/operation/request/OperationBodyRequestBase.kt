// Stand-in for the Galvenor mobile SDK (cloud.galvenor.mobile_sdk, not served): base of an
// operation's request body.
package cloud.galvenor.mobile_sdk.models.operation.request

open class OperationBodyRequestBase
