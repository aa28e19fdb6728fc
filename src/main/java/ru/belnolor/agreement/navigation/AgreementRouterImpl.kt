/*
 * Turns each AgreementPath into a call on the matching starter, launched from the Activity it
 * holds.
 */
package ru.belnolor.agreement.navigation

import android.app.Activity
import ru.belnolor.agreement.navigation.starter.AccountMergeFromAgreementStarter
import ru.belnolor.agreement.navigation.starter.DenyFromAgreementStarter
import ru.belnolor.agreement.navigation.starter.MainFromAgreementStarter
import ru.belnolor.agreement.navigation.starter.RegistrationFromAgreementStarter
import ru.belnolor.main.navigation.MainDestination
import ru.belnolor.main.navigation.MainStartParams

internal class AgreementRouterImpl(
    private val activity: Activity,
    private val registrationStarter: RegistrationFromAgreementStarter,
    private val mainStarter: MainFromAgreementStarter,
    private val denyStarter: DenyFromAgreementStarter,
    private val accountMergeFromAgreementStarter: AccountMergeFromAgreementStarter
) : AgreementRouter {

    /**
     * Registration, Main and Deny open the next screen and then finish the current activity, which
     * removes it from the back stack. AccountMergeDuplicates starts account merge without
     * finishing, so this screen stays available to return to.
     */
    override fun accept(path: AgreementPath) {
        when (path) {
            is AgreementPath.RegistrationPage -> {
                registrationStarter.startRegistration(activity)
                activity.finish()
            }
            is AgreementPath.Main -> {
                // Main is opened on its Map destination.
                mainStarter.start(activity, MainStartParams(MainDestination.Map))
                activity.finish()
            }
            is AgreementPath.Deny -> {
                denyStarter.startDeny(activity)
                activity.finish()
            }
            // This branch matches by equality, because the object is a singleton.
            AgreementPath.AccountMergeDuplicates -> accountMergeFromAgreementStarter.startAccountMerge(activity)
        }
    }
}
