// Stand-in for the Galvenor mobile SDK (cloud.galvenor.mobile_sdk, not served): the event that
// triggers an in-app message.
package cloud.galvenor.mobile_sdk.models

sealed class InAppEventType
