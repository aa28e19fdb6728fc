/*
 * Creates GeoViewModel through the saved-state factory base, so the model gets a SavedStateHandle
 * tied to the owner. It pulls repositories and the JSON instance from the service locator, then
 * builds the two use cases and the interactor from them. It also reads the skip-geolocation flag
 * from a plugged core module.
 */
package ru.fendatia.cbr.internal.geo.presentation

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import ru.fendatia.cbr.core.CBRCoreModule
import ru.fendatia.cbr.internal.core.ServiceLocator
import ru.fendatia.cbr.internal.core.common.CoreServices
import ru.fendatia.cbr.internal.core.data.model.Document
import ru.fendatia.cbr.internal.core.domain.ApplicantDataInteractor
import ru.fendatia.cbr.internal.geo.domain.AddressLookupUseCase
import ru.fendatia.cbr.internal.geo.domain.GeoFormUseCase

/**
 * args becomes the default state for a handle when the owner has no saved state yet; document
 * passes straight through to the view model.
 */
internal class GeoViewModelFactory(
    owner: SavedStateRegistryOwner,
    private val serviceLocator: ServiceLocator,
    args: Bundle?,
    private val document: Document
) : AbstractSavedStateViewModelFactory(owner, args) {
    /**
     * Ignores key and modelClass: every call builds a fresh GeoViewModel and fresh use cases, then
     * casts the model to T.
     */
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        // skipGeolocationForm is false unless a plugged module registered under CBRCoreModule's
        // name is present and really is a CBRCoreModule.
        return GeoViewModel(
            savedState = handle,
            commonRepository = serviceLocator.commonRepository(),
            dynamicDataRepository = serviceLocator.dynamicDataRepository(),
            geoFormUseCase = GeoFormUseCase(
                applicantRepository = serviceLocator.applicantRepository(),
                dynamicDataRepository = serviceLocator.dynamicDataRepository(),
                commonRepository = serviceLocator.commonRepository(),
                json = serviceLocator.json()
            ),
            addressLookupUseCase = AddressLookupUseCase(
                applicantRepository = serviceLocator.applicantRepository(),
                settingsRepository = serviceLocator.settingsRepository(),
                commonRepository = serviceLocator.commonRepository()
            ),
            skipGeolocationForm = (CoreServices.getPluggedModule(CBRCoreModule::class.java.name) as? CBRCoreModule)?.isSkipGeolocationForm() ?: false,
            applicantDataInteractor = ApplicantDataInteractor(serviceLocator.commonRepository(), serviceLocator.dynamicDataRepository()),
            document = document
        ) as T
    }
}
