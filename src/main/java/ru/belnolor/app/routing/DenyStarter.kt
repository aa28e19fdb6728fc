/*
 * One method serves the deny contracts of the authorization, registration, agreement, splash and
 * camera registration flows. It logs the event and then opens the registration screen.
 */
package ru.belnolor.app.routing

import android.content.Context

import ru.belnolor.agreement.navigation.starter.DenyFromAgreementStarter
import ru.belnolor.authorization.navigation.starter.DenyFromAuthStarter
import ru.belnolor.camera_registration.navigation.starter.DenyFromCameraRegistrationStarter
import ru.belnolor.registration.navigation.starter.DenyFromRegistrationStarter
import ru.belnolor.registration.ui.RegistrationActivity
import ru.belnolor.splash.navigation.starter.DenyFromSplashStarter

import timber.log.Timber

class DenyStarter : DenyFromAuthStarter, DenyFromRegistrationStarter, DenyFromAgreementStarter,
    DenyFromSplashStarter, DenyFromCameraRegistrationStarter {

    override fun startDeny(context: Context) {
        // Logs at Timber's wtf level before navigating, so each deny call leaves an entry in
        // whatever trees are planted.
        Timber.wtf("run deny")
        RegistrationActivity.start(context)
    }
}
