/*
 * Dispatches each CarRentPath to the collaborator that handles it: feature routers for details,
 * booking extras and fuel stations, starters for problems and stories, and builders whose
 * fragments replace the content of containerId in the parent's child fragment manager. Only
 * KnownProblems and SearchCar change this screen's own container; the other paths hand navigation
 * off.
 */
package ru.belnolor.car.navigation.rent

import android.content.Context
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import ru.belnolor.car.navigation.rent.builder.ReviewDamagesFromCarRentBuilder
import ru.belnolor.car.navigation.rent.builder.SearchCarFromCarRentBuilder
import ru.belnolor.car.navigation.rent.starter.ProblemsFromCarRentStarter
import ru.belnolor.car.navigation.rent.starter.StoriesFromCarRentStarter
import ru.belnolor.constructor_booking.navigation.ConstructorBookingRouter
import ru.belnolor.details.navigation.DetailsFeatureRouter
import ru.belnolor.fuel_station.navigation.FuelStationFeatureRouter
import ru.belnolor.stories.domain.presentation.StoriesCallbackData
import ru.belnolor.util.android.extensions.replaceFragment
import ru.belnolor.util.android.wrapper.wrapContext

/**
 * parent supplies both the context and the child fragment manager, so it must be attached whenever
 * accept handles a path that reads either of them.
 */
class CarRentRouterImpl(
    private val parent: Fragment,
    @IdRes private val containerId: Int,
    private val problemsFromCarRentStarter: ProblemsFromCarRentStarter,
    private val storiesFromCarRentStarter: StoriesFromCarRentStarter,
    private val detailsFeatureRouter: DetailsFeatureRouter,
    private val reviewDamagesFromCarRentBuilder: ReviewDamagesFromCarRentBuilder,
    private val constructorBookingRouter: ConstructorBookingRouter,
    private val searchCarFragmentBuilder: SearchCarFromCarRentBuilder,
    private val fuelStationFeatureRouter: FuelStationFeatureRouter,
) : CarRentRouter {

    /**
     * A getter rather than a stored value, so the context is read from parent on each access;
     * requireContext throws IllegalStateException if parent is not attached then.
     */
    private val context: Context get() = parent.requireContext()

    override fun accept(path: CarRentPath) {
        // Details and FuelStation go through routers that get no context here; BookingExtra wraps
        // the context with wrapContext before passing it on, while Problems and Story pass it as
        // is.
        when (path) {
            is CarRentPath.Details -> detailsFeatureRouter.showDetailsFragment(path.params)
            is CarRentPath.Problems -> problemsFromCarRentStarter.startProblems(context)
            is CarRentPath.Story -> storiesFromCarRentStarter.startStory(
                context = context,
                storyId = path.storyId,
                storiesCallbackData = StoriesCallbackData(
                    onFailure = path.onFailure,
                ),
            )
            is CarRentPath.KnownProblems -> parent.childFragmentManager
                .replaceFragment(
                    containerId = containerId,
                    fragment = reviewDamagesFromCarRentBuilder.buildReviewDamagesFragment(path.params),
                )
            is CarRentPath.BookingExtra -> constructorBookingRouter
                .open(
                    activityWrapper = context.wrapContext(),
                    params = path.params,
                )
            is CarRentPath.SearchCar -> parent.childFragmentManager
                .replaceFragment(
                    containerId = containerId,
                    fragment = searchCarFragmentBuilder.createFragment(path.params),
                )
            is CarRentPath.FuelStation -> fuelStationFeatureRouter.openFuelStation()
        }
    }
}
