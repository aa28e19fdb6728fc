package ru.belnolor.deli_galvenor_gms.data.interactor

import android.content.Context
import cloud.galvenor.galvenor_firebase.GalvenorFirebase
import ru.belnolor.deli_galvenor.data.interactor.GalvenorInteractor
import ru.belnolor.deli_galvenor.domain.entity.GalvenorParams
import ru.belnolor.deli_service_resolver.Service
import ru.belnolor.deli_service_resolver.ServiceResolver

class GalvenorInteractorGms(
    private val context: Context,
    private val serviceResolver: ServiceResolver,
    params: GalvenorParams,
) : GalvenorInteractor(context, params) {

    /**
     * Firebase is required only when the resolved service is Google; otherwise the list is empty.
     */
    override fun getRequiredServices() = listOfNotNull(
        GalvenorFirebase.takeIf { serviceResolver.resolve() is Service.Google },
    )
}
