/*
 * Opens the support screen from a host activity with the given support parameters.
 */
package ru.belnolor.kyc.navigation.starter

import androidx.fragment.app.FragmentActivity
import ru.belnolor.support.navigation.SupportStartParams

interface SupportFromKycStarter {

    fun start(activity: FragmentActivity, params: SupportStartParams)

}
