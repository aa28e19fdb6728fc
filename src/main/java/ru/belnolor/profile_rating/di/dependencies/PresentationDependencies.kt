/*
 * Registers the rating details view model and the common UI mapper it uses into a Koin module. The
 * view model is built per request from a start parameter. Its details mapper and onboarding
 * interactor are constructed inline. Everything else, including the shared events and the
 * coordinator qualified by ProfileRatingPath, comes from the container.
 */
package ru.belnolor.profile_rating.di.dependencies

import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.analytics.Analytics
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.BadgeUiMapper
import ru.belnolor.components.presentation.mapper.faq.FaqUiDataMapper
import ru.belnolor.profile_rating.data.analytics.ProfileRatingEvents
import ru.belnolor.profile_rating.data.interactor.ProfileRatingInteractor
import ru.belnolor.profile_rating.domain.interactor.AnimationOnboardingInteractor
import ru.belnolor.profile_rating.navigation.ProfileRatingPath
import ru.belnolor.profile_rating.navigation.params.RatingDetailsStartParams
import ru.belnolor.profile_rating.presentation.common.mapper.RatingCommonUiDataMapper
import ru.belnolor.profile_rating.presentation.rating_details.RatingDetailsViewModel
import ru.belnolor.profile_rating.presentation.rating_details.mapper.RatingDetailsUiDataMapper
import ru.belnolor.util.domain.ResourceManager

internal object PresentationDependencies {

    fun registerPresentation(module: Module) = module.run {
        // Each lookup must pass one RatingDetailsStartParams through parametersOf, which Koin
        // destructures here. Bindings such as ProfileRatingInteractor and ProfileRatingEvents must
        // be registered in the same container, for example by DomainDependencies.
        factory<RatingDetailsViewModel> { (params: RatingDetailsStartParams) ->
            RatingDetailsViewModel(
                params = params,
                savedStateHandle = get(),
                coroutineRunner = get(),
                dispatchersProvider = get(),
                coordinator = get(TypeQualifier(ProfileRatingPath::class)),
                ratingDetailsUiDataMapper = RatingDetailsUiDataMapper(
                    resourceManager = get<ResourceManager>(),
                    commonMapper = get<RatingCommonUiDataMapper>(),
                    faqMapper = get<FaqUiDataMapper>(),
                    badgeMapper = get<BadgeUiMapper>(),
                ),
                profileRatingInteractor = get<ProfileRatingInteractor>(),
                animationOnboardingStateHolder = AnimationOnboardingInteractor(
                    prefs = get()
                ),
                commonActionProcessor = get<CommonActionProcessor>(),
                analytics = get<Analytics>(),
                profileRatingEvents = get<ProfileRatingEvents>(),
            )
        }
        // This is a factory, so each view model's inline details mapper gets its own
        // RatingCommonUiDataMapper.
        factory<RatingCommonUiDataMapper> { RatingCommonUiDataMapper() }
    }
}
