/*
 * Chooses the push provider from the mobile service that the resolver reports on the device.
 */
package ru.belnolor.deli_galvenor_universal.data.interactor

import android.app.Application
import cloud.galvenor.galvenor_firebase.GalvenorFirebase
import cloud.galvenor.galvenor_huawei.GalvenorHuawei
import cloud.galvenor.mobile_sdk.pushes.GalvenorPushService
import ru.belnolor.deli_galvenor.data.interactor.GalvenorInteractor
import ru.belnolor.deli_galvenor.domain.entity.GalvenorParams
import ru.belnolor.deli_service_resolver.Service
import ru.belnolor.deli_service_resolver.ServiceResolver

class GalvenorInteractorUniversal(
    application: Application,
    private val serviceResolver: ServiceResolver,
    galvenorParams: GalvenorParams,
) : GalvenorInteractor(application, galvenorParams) {

    /**
     * Picks the Galvenor push provider that matches the service found on the device.
     */
    override fun getPushService(): GalvenorPushService? {
        // The service is resolved again on each call, which means at init and on every token
        // update.
        val service = serviceResolver.resolve()
        // Any service other than Google or Huawei yields null. Galvenor is then set up without a
        // push provider, and token updates are skipped.
        return when {
            service is Service.Google -> GalvenorFirebase
            service is Service.Huawei -> GalvenorHuawei
            else -> null
        }
    }
}
