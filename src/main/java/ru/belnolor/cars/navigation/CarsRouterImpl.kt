/*
 * Turns each CarsPath handed to accept into a navigation action from the cars screen. Most
 * fragment destinations are built by an injected builder and passed to showFragment, which puts
 * them into the containerId view of parentFragment's child fragment manager. CarPreview and
 * Feedback are added with addFragment instead. Cars passes null, which closes whatever the
 * container holds. The remaining paths go to starters, other feature routers or context extensions
 * and leave the container as it is. Most branches read parentFragment's activity, context or child
 * fragment manager, so accept has to run while that fragment is attached.
 */
package ru.belnolor.cars.navigation

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ru.belnolor.address.navigation.AddressSearchPayload
import ru.belnolor.address.navigation.AddressSearchStartParams
import ru.belnolor.cars.R
import ru.belnolor.cars.navigation.builder.AddressSearchFromCarsFragmentBuilder
import ru.belnolor.cars.navigation.builder.CarInfoFromCarsBuilder
import ru.belnolor.cars.navigation.builder.CarPreviewFromCarsBuilder
import ru.belnolor.cars.navigation.builder.ChallengeShakerFragmentFromCarsBuilder
import ru.belnolor.cars.navigation.builder.FiltersFragmentFromCarsBuilder
import ru.belnolor.cars.navigation.builder.MaasFromCarsFragmentBuilder
import ru.belnolor.cars.navigation.builder.PoiDetailsFromCarsFragmentBuilder
import ru.belnolor.cars.navigation.builder.RentFeedbackFromCarsBuilder
import ru.belnolor.cars.navigation.builder.SearchCarFromCarsBuilder
import ru.belnolor.cars.navigation.starter.BonusFromCarsStarter
import ru.belnolor.cars.navigation.starter.EmailConfirmationFromCarsStarter
import ru.belnolor.cars.navigation.starter.RentsHistoryFromCarsStarter
import ru.belnolor.cars.navigation.starter.StoriesFromCarsStarter
import ru.belnolor.cars.navigation.starter.SupportFromCarsStarter
import ru.belnolor.components.sheets.single_sheet.SingleSheetFragment
import ru.belnolor.components.utils.openFromAppValues
import ru.belnolor.constructor_booking.navigation.ConstructorBookingRouter
import ru.belnolor.constructor_booking.navigation.params.ConstructorBookingStartParams
import ru.belnolor.core.extensions.removeFragmentSafely
import ru.belnolor.details.navigation.DetailsFeatureRouter
import ru.belnolor.email_confirmation_api.EmailConfirmationStartParams
import ru.belnolor.util.android.extensions.addFragment
import ru.belnolor.util.android.extensions.openAppInStore
import ru.belnolor.util.android.extensions.openLink
import ru.belnolor.util.android.extensions.replaceFragment
import ru.belnolor.util.android.wrapper.wrapContext
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.web_viewer_api.navigation.DeliWebViewFeatureRouter

/**
 * Holds one builder or starter per destination. containerId is the view inside parentFragment that
 * hosts the fragments this router shows. resourceManager is used only for the address search
 * texts.
 */
class CarsRouterImpl(
    private val parentFragment: Fragment,
    private val containerId: Int,
    private val carInfoFromCarsBuilder: CarInfoFromCarsBuilder,
    private val filtersFragmentFromCarsBuilder: FiltersFragmentFromCarsBuilder,
    private val rentsHistoryFromCarsStarter: RentsHistoryFromCarsStarter,
    private val challengeShakerFromCarsBuilder: ChallengeShakerFragmentFromCarsBuilder,
    private val maasFromCarsFragmentBuilder: MaasFromCarsFragmentBuilder,
    private val poiDetailsFromCarsFragmentBuilder: PoiDetailsFromCarsFragmentBuilder,
    private val rentFeedbackFromCarsBuilder: RentFeedbackFromCarsBuilder,
    private val storiesFromCarsStarter: StoriesFromCarsStarter,
    private val carPreviewFromCarsBuilder: CarPreviewFromCarsBuilder,
    private val searchCarFromCarsBuilder: SearchCarFromCarsBuilder,
    private val addressSearchFromCarsFragmentBuilder: AddressSearchFromCarsFragmentBuilder,
    private val bonusFromCarsStarter: BonusFromCarsStarter,
    private val supportFromCarsStarter: SupportFromCarsStarter,
    private val emailConfirmationFromCarsStarter: EmailConfirmationFromCarsStarter,
    private val constructorBookingRouter: ConstructorBookingRouter,
    private val detailsFeatureRouter: DetailsFeatureRouter,
    private val webViewFeatureRouter: DeliWebViewFeatureRouter,
    private val resourceManager: ResourceManager,
) : CarsRouter {

    /**
     * Resolved on every read through requireActivity, so it throws IllegalStateException rather
     * than returning null when parentFragment is detached.
     */
    private val activity: FragmentActivity
        get() = parentFragment.requireActivity()

    /**
     * Like activity, this is fetched with requireContext on each access, so a detached
     * parentFragment makes the calling branch throw.
     */
    private val context: Context
        get() = parentFragment.requireContext()

    /**
     * A null argument means close the fragment currently in containerId. A non-null one is passed
     * to replaceFragment even when a fragment of the same class is already shown.
     */
    private fun showFragment(fragment: Fragment?) {
        val currentFragment =
            parentFragment.childFragmentManager.findFragmentById(containerId)
        if (fragment == null) {
            when (currentFragment) {
                is SingleSheetFragment -> {
                    // onHidden is called before removeFragmentSafely, so the sheet receives it
                    // while still in the container.
                    currentFragment.onHidden()
                    currentFragment.removeFragmentSafely()
                }

                // With an empty container there is nothing to close, so a Cars path does nothing.
                null -> Unit
                else -> {
                    currentFragment.removeFragmentSafely()
                }
            }
        } else {
            parentFragment.childFragmentManager.replaceFragment(containerId, fragment)
        }
    }

    override fun accept(path: CarsPath) {
        when (path) {
            is CarsPath.Cars -> {
                // Going back to the bare cars screen means closing whatever sits in the container,
                // for example an open CarInfo fragment.
                showFragment(null)
            }
            is CarsPath.CarInfo -> {
                val builder = carInfoFromCarsBuilder.createFragment(path.params)
                showFragment(builder)
            }
            is CarsPath.CarPreview -> {
                val builder = carPreviewFromCarsBuilder.createFragment(path.params)
                // This skips showFragment and calls addFragment rather than replaceFragment. A
                // later Cars path closes only the one fragment that findFragmentById returns for
                // containerId.
                parentFragment.childFragmentManager.addFragment(containerId, builder)
            }
            is CarsPath.Filters -> {
                val builder = filtersFragmentFromCarsBuilder.createFragment(path.params)
                showFragment(builder)
            }
            is CarsPath.Support -> {
                // Calls requireActivity directly, the same lookup the activity property performs.
                supportFromCarsStarter.start(parentFragment.requireActivity(), path.params)
            }
            is CarsPath.DialSupport -> {
                context.openFromAppValues()
            }
            is CarsPath.InAppStories -> {
                storiesFromCarsStarter.startStories(
                    context,
                    path.feed,
                    true,
                    path.storiesCallbackData
                )
            }
            is CarsPath.InAppSingleStory -> {
                storiesFromCarsStarter.startStory(context, path.storyId, path.storiesCallbackData)
            }
            is CarsPath.RentsHistory -> {
                rentsHistoryFromCarsStarter.start(context)
            }
            is CarsPath.UrlBrowser -> {
                // The raw url goes to the context's openLink extension, while UrlApp below passes
                // its params to the web view feature router. Neither touches the container.
                context.openLink(path.url)
            }
            is CarsPath.UrlApp -> {
                webViewFeatureRouter.open(path.params)
            }
            is CarsPath.Store -> {
                context.openAppInStore()
            }
            is CarsPath.Shaker -> {
                val builder = challengeShakerFromCarsBuilder.createFragment(path.params)
                showFragment(builder)
            }
            is CarsPath.Maas -> {
                val builder = maasFromCarsFragmentBuilder.createFragment(path.params)
                showFragment(builder)
            }
            is CarsPath.PoiDetails -> {
                val builder = poiDetailsFromCarsFragmentBuilder.createFragment(path.params)
                showFragment(builder)
            }
            is CarsPath.Feedback -> {
                val builder = rentFeedbackFromCarsBuilder.createFragment(path.params)
                // Feedback is added the same way as CarPreview, without going through
                // showFragment.
                parentFragment.childFragmentManager.addFragment(containerId, builder)
            }
            is CarsPath.SearchCar -> {
                val builder = searchCarFromCarsBuilder.createFragment(path.params)
                showFragment(builder)
            }
            is CarsPath.Bonus -> {
                bonusFromCarsStarter.start(activity)
            }
            is CarsPath.EmailConfirmation -> {
                // isConfirmed true gives CONFIRMED and false gives NEED_CONFIRMATION.
                val params = EmailConfirmationStartParams(
                    state = if (path.isConfirmed) {
                        EmailConfirmationStartParams.State.CONFIRMED
                    } else {
                        EmailConfirmationStartParams.State.NEED_CONFIRMATION
                    }
                )
                emailConfirmationFromCarsStarter.start(context, params)
            }
            is CarsPath.GetBookingPackages -> {
                // This local context shadows the property, so the booking router receives the
                // result of wrapContext and start params built entirely from defaults.
                val context = context.wrapContext()
                val params = ConstructorBookingStartParams()
                constructorBookingRouter.open(context, params)
            }
            is CarsPath.Details -> {
                // Passes the path params straight to the details router without using
                // parentFragment.
                detailsFeatureRouter.showDetailsFragment(path.params)
            }
            is CarsPath.MoveToAddress -> {
                // The title and input hint come from this module's string resources, the
                // select-on-map button is turned off, and CarsMoveToAddress is passed as the
                // search payload.
                val params = AddressSearchStartParams(
                    title = resourceManager.getString(R.string.h),
                    inputHint = resourceManager.getString(R.string.g),
                    isShowSelectOnMapButton = false,
                    searchPayload = AddressSearchPayload.CarsMoveToAddress
                )
                // Goes through showFragment, so the search replaces the container's current
                // fragment, like CarInfo or Filters.
                showFragment(addressSearchFromCarsFragmentBuilder.createFragment(params))
            }
        }
    }

}
