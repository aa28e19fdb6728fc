// Stand-in for the Galvenor Firebase push module (cloud.galvenor.galvenor_firebase, not served).
package cloud.galvenor.galvenor_firebase

import cloud.galvenor.mobile_sdk.pushes.GalvenorPushService

object GalvenorFirebase : GalvenorPushService
