package ru.belnolor.deli_galvenor_gms.data.interactor

import android.app.Application
import cloud.galvenor.galvenor_firebase.GalvenorFirebase
import cloud.galvenor.mobile_sdk.pushes.GalvenorPushService
import ru.belnolor.deli_galvenor.data.interactor.GalvenorInteractor
import ru.belnolor.deli_galvenor.domain.entity.GalvenorParams
import ru.belnolor.deli_service_resolver.Service
import ru.belnolor.deli_service_resolver.ServiceResolver

class GalvenorInteractorGms(
    application: Application,
    private val serviceResolver: ServiceResolver,
    params: GalvenorParams,
) : GalvenorInteractor(application, params) {

    /**
     * Firebase is the push service only when the resolved service is Google; otherwise there is none.
     */
    override fun getPushService(): GalvenorPushService? =
        GalvenorFirebase.takeIf { serviceResolver.resolve() is Service.Google }
}
