/*
 * Sends the authorization, agreement, splash and restart flows into registration through one class
 * that delegates to RegistrationActivity.
 */
package ru.belnolor.app.routing

import android.content.Context
import ru.belnolor.agreement.navigation.starter.RegistrationFromAgreementStarter
import ru.belnolor.authorization.navigation.starter.RegistrationFromAuthStarter
import ru.belnolor.registration.navigation.starter.RegistrationReStarter
import ru.belnolor.registration.ui.RegistrationActivity
import ru.belnolor.splash.navigation.starter.RegistrationFromSplashStarter

class RegistrationStarter : RegistrationFromAuthStarter, RegistrationReStarter,
    RegistrationFromAgreementStarter, RegistrationFromSplashStarter {

    override fun startRegistration(context: Context) {
        // The activity's own start helper builds and launches the intent, so no intent is built
        // here.
        RegistrationActivity.start(context)
    }
}
