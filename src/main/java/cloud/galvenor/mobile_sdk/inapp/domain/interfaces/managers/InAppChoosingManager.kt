/*
 * Suspending contract that picks one in-app item, or null, for a trigger event.
 */
package cloud.galvenor.mobile_sdk.inapp.domain.interfaces.managers

import cloud.galvenor.mobile_sdk.models.InAppEventType

internal interface InAppChoosingManager {
    suspend fun chooseInApp(inApps: List<*>, triggerEvent: InAppEventType): Any?
}
