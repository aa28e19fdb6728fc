/*
 * Turns each SplashPath into either a screen start or a store or URL launch, with one starter
 * interface for each destination. Every call reads its Context from the host activity at that
 * moment, so the router keeps no context of its own. The Auth, Deny, Registration and
 * AccountMergeDuplicates branches start their screen and then call notifyHostReady on the host.
 * The Main and OpenAppInMarket branches make no such call.
 */
package ru.belnolor.splash.navigation

import android.content.Context
import ru.belnolor.authorization_api.navigation.AuthStartParams
import ru.belnolor.belnolor_core.ui.AppHostActivity
import ru.belnolor.main.navigation.MainDestination
import ru.belnolor.main.navigation.MainStartParams
import ru.belnolor.splash.navigation.starter.AccountMergeFromSplashStarter
import ru.belnolor.splash.navigation.starter.AuthFromSplashStarter
import ru.belnolor.splash.navigation.starter.DenyFromSplashStarter
import ru.belnolor.splash.navigation.starter.MainFromSplashStarter
import ru.belnolor.splash.navigation.starter.RegistrationFromSplashStarter
import ru.belnolor.util.android.extensions.openAppInStore
import ru.belnolor.util.android.extensions.openUrl

internal class SplashRouterImpl(
    private val activity: AppHostActivity,
    private val mainStarter: MainFromSplashStarter,
    private val authStarter: AuthFromSplashStarter,
    private val denyStarter: DenyFromSplashStarter,
    private val registrationStarter: RegistrationFromSplashStarter,
    private val accountMergeStarter: AccountMergeFromSplashStarter,
) : SplashRouter {

    /**
     * This is a getter, not a stored value, so each navigation uses the context the activity
     * returns at call time.
     */
    private val context: Context get() = activity.getActivityContext()

    override fun accept(path: SplashPath) {
        // The when covers the sealed SplashPath exhaustively, so a new subclass will not compile
        // here until it gets a branch.
        when (path) {
            is SplashPath.Auth -> {
                // Auth is always opened at the Onboarding destination, whatever path led here.
                authStarter.start(
                    context,
                    AuthStartParams(
                        startDestination = AuthStartParams.Destination.Onboarding,
                    ),
                )
                activity.notifyHostReady()
            }

            is SplashPath.Main -> mainStarter.start(
                context,
                MainStartParams(destination = MainDestination.Map),
            )

            is SplashPath.Deny -> {
                denyStarter.startDeny(context)
                activity.notifyHostReady()
            }

            is SplashPath.Registration -> {
                registrationStarter.startRegistration(context)
                activity.notifyHostReady()
            }

            is SplashPath.OpenAppInMarket -> with(path) {
                // isNullOrEmpty treats null and an empty string alike, so OpenAppInMarket(null) or
                // OpenAppInMarket("") opens the store, and any other string goes to openUrl. The
                // check also smart-casts url to non-null in the else branch.
                if (url.isNullOrEmpty()) {
                    context.openAppInStore()
                } else {
                    context.openUrl(url)
                }
            }

            is SplashPath.AccountMergeDuplicates -> {
                accountMergeStarter.startAccountMerge(context)
                activity.notifyHostReady()
            }
        }
    }
}
