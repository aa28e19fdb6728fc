// Stand-in for the Galvenor mobile SDK (cloud.galvenor.mobile_sdk, not served): a push provider.
package cloud.galvenor.mobile_sdk.pushes

interface GalvenorPushService
