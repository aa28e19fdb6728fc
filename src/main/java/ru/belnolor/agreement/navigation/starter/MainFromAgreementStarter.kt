/*
 * Declares one start call taking a Context plus MainStartParams; implementations choose what gets
 * launched.
 */
package ru.belnolor.agreement.navigation.starter

import android.content.Context
import ru.belnolor.main.navigation.MainStartParams

interface MainFromAgreementStarter {

    fun start(context: Context, startParams: MainStartParams)

}
