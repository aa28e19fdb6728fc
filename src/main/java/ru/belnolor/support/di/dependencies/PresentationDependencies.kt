/*
 * Declares factories for the support view model and for SupportItemsInteractor, which builds the
 * screen's items from app values, the profile and chat stats. Both are factories, so each
 * resolution builds a new instance. The mapper and SupportEvents are constructed inline rather
 * than resolved from Koin.
 */
package ru.belnolor.support.di.dependencies

import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.analytics.Analytics
import ru.belnolor.app_config.domain.interactor.AppValuesStorage
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.fos_api.stats.ChatStatsObserver
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.settings.domain.interactor.profile.IsUserB2bStatusInteractor
import ru.belnolor.settings.domain.repo.ProfileRepo
import ru.belnolor.support.data.analytics.SupportEvents
import ru.belnolor.support.data.interactor.SupportItemsInteractor
import ru.belnolor.support.navigation.SupportPath
import ru.belnolor.support.navigation.SupportStartParams
import ru.belnolor.support.presentation.SupportViewModel
import ru.belnolor.support.presentation.mapper.SupportUiDataMapper
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.ResourceManager

internal object PresentationDependencies {

    /**
     * The factory lambda captures params, so every view model built from this module gets the same
     * start params.
     */
    fun Module.declarePresentation(
        params: SupportStartParams
    ) = factory {
        SupportViewModel(get<CoroutineRunner>(),
            params, get<SupportItemsInteractor>(), SupportUiDataMapper(
                get<ResourceManager>(),
            ), get<Coordinator<SupportPath>>(TypeQualifier(SupportPath::class)), get<Analytics>(),
            SupportEvents(get<RentObserver>()), get<CommonActionProcessor>(), get<IsUserB2bStatusInteractor>()
        )
    }
        .let {
            // let ignores the view-model definition, so declarePresentation returns the
            // interactor's definition; factories resolve lazily, so declaring the interactor
            // second still works.
            factory {
                SupportItemsInteractor(
                    get<AppValuesStorage>(),
                    get<ProfileRepo>(),
                    get<ChatStatsObserver>(),
                )
            }
        }
}
