/*
 * Maps each CarInfoPath variant to one navigation action of three kinds. Some branches build a
 * fragment and replace the host's current one. Some hand off to another feature's router. Others
 * call a starter that needs an Android Context. The Context is read from the host's fragment on
 * every use, so starters are skipped without any signal when that fragment has none, for example
 * when it is detached. Pop and Exit go straight to the host's back and finish operations.
 */
package ru.belnolor.car.navigation.info

import android.content.Context
import ru.belnolor.car.navigation.actions.StoriesFromCarInfoStarter
import ru.belnolor.car.navigation.info.builder.AddressSearchFromCarFragmentBuilder
import ru.belnolor.car.navigation.info.builder.BookingConfirmationFromCarFragmentBuilder
import ru.belnolor.car.navigation.info.builder.SearchCarFromCarInfoBuilder
import ru.belnolor.car.navigation.info.builder.TariffConstructorFromCarFragmentBuilder
import ru.belnolor.car.navigation.info.starter.FavoritesFromCarInfoStarter
import ru.belnolor.car.navigation.info.starter.FixAddressSelectFromCarInfoStarter
import ru.belnolor.car.navigation.info.starter.PackagesFromCarInfoStarter
import ru.belnolor.car.navigation.info.starter.RatingInfoFromCarInfoStarter
import ru.belnolor.car.navigation.info.starter.TransitZonesFromCarInfoStarter
import ru.belnolor.constructor_booking.navigation.ConstructorBookingRouter
import ru.belnolor.core.ui.FragmentHost
import ru.belnolor.customers.navigation.CustomersFeatureRouter
import ru.belnolor.details.navigation.DetailsFeatureRouter
import ru.belnolor.insurance.navigation.InsuranceFeatureRouter
import ru.belnolor.util.android.wrapper.wrapContext

class CarInfoRouterImpl(
    private val fragmentHost: FragmentHost,
    private val ratingInfoFromCarInfoStarter: RatingInfoFromCarInfoStarter,
    private val constructorFromCarFragmentBuilder: TariffConstructorFromCarFragmentBuilder,
    private val bookingConfirmationFromCarFragmentBuilder: BookingConfirmationFromCarFragmentBuilder,
    private val addressSearchFromCarFragmentBuilder: AddressSearchFromCarFragmentBuilder,
    private val fixAddressSelectFromCarInfoStarter: FixAddressSelectFromCarInfoStarter,
    private val transitZonesFromCarInfoStarter: TransitZonesFromCarInfoStarter,
    private val favoritesFromCarInfoStarter: FavoritesFromCarInfoStarter,
    private val packagesFromCarInfoStarter: PackagesFromCarInfoStarter,
    private val storiesFromCarInfoStarter: StoriesFromCarInfoStarter,
    private val detailsFeatureRouter: DetailsFeatureRouter,
    private val constructorBookingRouter: ConstructorBookingRouter,
    private val insuranceFeatureRouter: InsuranceFeatureRouter,
    private val customersFeatureRouter: CustomersFeatureRouter,
    private val searchCarBuilder: SearchCarFromCarInfoBuilder
) : CarInfoRouter {

    /**
     * A getter, not a stored value: each access asks the host's current fragment, so it reflects
     * that fragment's state at the moment of routing and may be null.
     */
    private val context: Context? get() = fragmentHost.fragment.context

    /**
     * Most branches pass the path's startParams on unchanged; InAppStory passes its storyId, and
     * Packages, Pop and Exit pass nothing.
     */
    override fun accept(path: CarInfoPath) {
        when (path) {
            is CarInfoPath.AddressSearch -> {
                val fragment = addressSearchFromCarFragmentBuilder.createFragment(path.startParams)
                fragmentHost.replaceFragment(fragment)
            }

            is CarInfoPath.AddToFavorite -> {
                // context ?: return leaves accept entirely when there is no Context, so the
                // starter is not called and nothing is reported; the same guard protects the other
                // starters below.
                favoritesFromCarInfoStarter.start(context ?: return, path.startParams)
            }

            is CarInfoPath.Booking -> {
                val fragment = bookingConfirmationFromCarFragmentBuilder.createFragment(path.startParams)
                fragmentHost.replaceFragment(fragment)
            }

            is CarInfoPath.BookingExtra -> {
                // Unlike the starters, this call is not skipped without a Context: a null context
                // is passed on as null through the safe call, and wrapContext runs only when a
                // Context exists.
                constructorBookingRouter.open(context?.wrapContext(), path.startParams)
            }

            is CarInfoPath.CarTransit -> {
                transitZonesFromCarInfoStarter.start(context ?: return, path.startParams)
            }

            is CarInfoPath.Constructor -> {
                val fragment = constructorFromCarFragmentBuilder.createFragment(path.startParams)
                fragmentHost.replaceFragment(fragment)
            }

            is CarInfoPath.Details -> {
                // Details are handed to the other feature's router with only the params; neither
                // the host nor a Context is passed along.
                detailsFeatureRouter.showDetailsFragment(path.startParams)
            }

            is CarInfoPath.FixAddressSelect -> {
                fixAddressSelectFromCarInfoStarter.start(context ?: return, path.startParams)
            }

            is CarInfoPath.InAppStory -> {
                // Stories opened from this path always receive null callback data.
                storiesFromCarInfoStarter.startStory(context ?: return, path.storyId, null)
            }

            is CarInfoPath.InsuranceDetails -> {
                // The Context is only checked for presence, not passed: the insurance router gets
                // just the params, and the route is skipped when the Context is null.
                context?.let {
                    insuranceFeatureRouter.route(path.startParams)
                }
            }

            is CarInfoPath.Packages -> {
                // The packages starter takes only a Context; this path has no params to forward.
                packagesFromCarInfoStarter.start(context ?: return)
            }

            is CarInfoPath.RatingInfo -> {
                ratingInfoFromCarInfoStarter.start(context ?: return, path.startParams)
            }

            is CarInfoPath.SignInMosRu -> {
                // There is no Context check here, so this call runs even when the host fragment
                // has none.
                customersFeatureRouter.start(path.startParams)
            }
            is CarInfoPath.SearchCar -> {
                val fragment = searchCarBuilder.createFragment(path.startParams)
                fragmentHost.replaceFragment(fragment)
            }
            is CarInfoPath.Pop -> {
                // Pop and Exit carry no params and act on the host directly.
                fragmentHost.pop()
            }
            is CarInfoPath.Exit -> {
                fragmentHost.finish()
            }
        }
    }
}
