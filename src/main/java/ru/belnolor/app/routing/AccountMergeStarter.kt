/*
 * One class implements the account-merge starter contracts of the splash, authorization,
 * registration, agreement and camera-registration flows. Each caller can open the merge screen
 * without depending on the account-merge module. Every call builds the merge activity intent from
 * the caller's context and starts it.
 */
package ru.belnolor.app.routing

import android.content.Context

import ru.belnolor.account_merge.ui.MergeAccountActivity
import ru.belnolor.agreement.navigation.starter.AccountMergeFromAgreementStarter
import ru.belnolor.authorization.navigation.starter.AccountMergeFromAuthStarter
import ru.belnolor.camera_registration.navigation.starter.AccountMergeCameraRegistrationStarter
import ru.belnolor.registration.navigation.starter.AccountMergeFromRegistrationStarter
import ru.belnolor.splash.navigation.starter.AccountMergeFromSplashStarter

class AccountMergeStarter : AccountMergeFromSplashStarter, AccountMergeFromAuthStarter,
    AccountMergeFromRegistrationStarter, AccountMergeFromAgreementStarter, AccountMergeCameraRegistrationStarter {

    /**
     * All five implemented contracts share this method, so any change here affects merge
     * navigation from every one of those flows.
     */
    override fun startAccountMerge(context: Context) {
        val intent = MergeAccountActivity.createIntent(context)
        context.startActivity(intent)
    }

}
