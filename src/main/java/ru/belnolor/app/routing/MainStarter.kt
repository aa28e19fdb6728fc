/*
 * Launches MainActivity for the authorization, registration, deeplink, agreement, splash,
 * account-merge and camera-registration flows. start passes typed parameters and openMainFromUri
 * passes only a Uri; both end in launchMain, which adds task flags and attaches the Uri when
 * present.
 */
package ru.belnolor.app.routing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import ru.belnolor.account_merge.navigation.starter.MainFromMergeAccountStarter
import ru.belnolor.agreement.navigation.starter.MainFromAgreementStarter
import ru.belnolor.authorization.navigation.starter.MainFromAuthStarter
import ru.belnolor.camera_registration.navigation.starter.MainFromCameraRegistrationStarter
import ru.belnolor.deeplink.navigation.starter.MainFromDeeplinkStarter
import ru.belnolor.main.navigation.MainStartParams
import ru.belnolor.main.ui.MainActivity
import ru.belnolor.registration.navigation.starter.MainFromRegistrationStarter
import ru.belnolor.splash.navigation.starter.MainFromSplashStarter

class MainStarter : MainFromAuthStarter,
    MainFromRegistrationStarter,
    MainFromDeeplinkStarter,
    MainFromAgreementStarter,
    MainFromSplashStarter,
    MainFromMergeAccountStarter,
    MainFromCameraRegistrationStarter {

    override fun start(context: Context, params: MainStartParams) {
        launchMain(context, params)
    }

    /**
     * True only for a MainActivity instance; a null activity fails the type check and gives false.
     */
    override fun canHandle(activity: Activity?) = activity is MainActivity

    override fun openMainFromUri(context: Context, data: Uri?) {
        launchMain(context, data = data)
    }

    private fun launchMain(
        context: Context,
        params: MainStartParams? = null,
        data: Uri? = null
    ) {
        // With SINGLE_TOP and CLEAR_TOP, an existing MainActivity in the task has the activities
        // above it removed and receives this intent instead of being recreated.
        val mainIntent = MainActivity.createIntent(context, params)
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)

        // A null Uri leaves the intent's data as createIntent set it.
        if (data != null) {
            mainIntent.data = data
        }
        context.startActivity(mainIntent)
    }
}
