/*
 * Turns each DrawerPath into navigation from the hosting activity. accept has a branch for every
 * path, and most branches first shut the drawer when the activity is a DrawerOwner, then hand the
 * activity and any path parameters to a feature starter. RegisterToB2b skips the close.
 * RideMinutes swaps a fragment into the activity's content view instead of calling a starter, and
 * CloseDrawer only shuts the drawer. Debug goes through a separate router that takes no activity.
 */
package ru.belnolor.drawer.navigation

import android.app.Activity

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import ru.belnolor.debug.navigation.DebugFeatureRouter
import ru.belnolor.drawer.navigation.builder.RideMinutesFromDrawerFragmentBuilder
import ru.belnolor.drawer.navigation.starter.BonusFromMainStarter
import ru.belnolor.drawer.navigation.starter.FaqFromMainStarter
import ru.belnolor.drawer.navigation.starter.InfoFromMainStarter
import ru.belnolor.drawer.navigation.starter.PackagesFromMainStarter
import ru.belnolor.drawer.navigation.starter.RatingFromMainStarter
import ru.belnolor.drawer.navigation.starter.RegisterToB2bFromMainStarter
import ru.belnolor.drawer.navigation.starter.RentsHistoryFromMainStarter
import ru.belnolor.drawer.navigation.starter.SettingsFromMainStarter
import ru.belnolor.drawer.navigation.starter.ShakerPrizesFromMainStarter
import ru.belnolor.drawer.navigation.starter.SupportFromDrawerStarter
import ru.belnolor.drawer.presentation.router.starters.NewsFromDrawerStarter
import ru.belnolor.drawer.ui.DrawerOwner
import ru.belnolor.rating.navigation.params.ProfileRatingStartParams
import ru.belnolor.util.android.extensions.replaceFragment

class DrawerRouterImpl(
    private val activity: FragmentActivity,
    private val infoStarter: InfoFromMainStarter,
    private val rentsHistoryStarter: RentsHistoryFromMainStarter,
    private val settingsStarter: SettingsFromMainStarter,
    private val faqStarter: FaqFromMainStarter,
    private val registerToB2bStarter: RegisterToB2bFromMainStarter,
    private val packagesStarter: PackagesFromMainStarter,
    private val bonusStarter: BonusFromMainStarter,
    private val ratingStarter: RatingFromMainStarter,
    private val supportStarter: SupportFromDrawerStarter,
    private val newsStarter: NewsFromDrawerStarter,
    private val shakerPrizesStarter: ShakerPrizesFromMainStarter,
    private val rideMinutesBuilder: RideMinutesFromDrawerFragmentBuilder,
    private val debugRouter: DebugFeatureRouter,
) : DrawerRouter {

    /**
     * Does nothing when the activity is not a DrawerOwner, so routing still goes ahead from hosts
     * without a drawer; setOpened(false) is the only drawer call made here.
     */
    private fun closeDrawer(activity: Activity) {
        if (activity is DrawerOwner) {
            activity.setOpened(false)
        }
    }

    /**
     * Getter, not a stored value, so the activity's current supportFragmentManager is read on each
     * use.
     */
    private val fragmentManager: FragmentManager get() = activity.supportFragmentManager

    override fun accept(path: DrawerPath) {
        // Every DrawerPath subclass has its own branch here, so a new subclass needs a matching
        // branch.
        when(path) {
            is DrawerPath.Rating -> {
                // Rating has no fields, so the start params are fixed to the RatingDetails
                // destination.
                closeDrawer(activity)
                ratingStarter.openRating(
                    activity,
                    ProfileRatingStartParams(ProfileRatingStartParams.Destination.RatingDetails)
                )
            }
            is DrawerPath.Settings -> {
                closeDrawer(activity)
                // Settings parameters travel unchanged from the path to the starter.
                settingsStarter.openSettings(activity, path.params)
            }
            is DrawerPath.Invoices -> {
                closeDrawer(activity)
                rentsHistoryStarter.start(activity)
            }
            is DrawerPath.Bonus -> {
                closeDrawer(activity)
                bonusStarter.start(activity)
            }
            is DrawerPath.Faq -> {
                closeDrawer(activity)
                faqStarter.openFaq(activity)
            }
            is DrawerPath.AboutApp -> {
                closeDrawer(activity)
                infoStarter.start(activity)
            }
            is DrawerPath.RegisterToB2b -> {
                // The drawer stays in its current state here, unlike the other screen-opening
                // branches.
                registerToB2bStarter.openRegisterToB2b(activity)
            }
            is DrawerPath.Packages -> {
                closeDrawer(activity)
                packagesStarter.start(activity)
            }
            is DrawerPath.Support -> {
                closeDrawer(activity)
                supportStarter.start(activity, path.params)
            }
            is DrawerPath.Debug -> {
                closeDrawer(activity)
                // The debug router is run without the activity, after the drawer is shut.
                debugRouter.run()
            }
            is DrawerPath.News -> {
                closeDrawer(activity)
                newsStarter.openNews(activity, path.params)
            }
            is DrawerPath.ShakerPrizes -> {
                closeDrawer(activity)
                shakerPrizesStarter.openShakerPrizes(activity)
            }
            is DrawerPath.RideMinutes -> {
                // Replaces the fragment in android.R.id.content, the activity's root content
                // container, with a freshly built one and leaves the drawer as it is.
                fragmentManager.replaceFragment(android.R.id.content, rideMinutesBuilder.build())
            }
            is DrawerPath.CloseDrawer -> {
                // Only closes the drawer; nothing is opened.
                closeDrawer(activity)
            }
        }
    }
}
