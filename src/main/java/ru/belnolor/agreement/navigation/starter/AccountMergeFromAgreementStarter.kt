/*
 * Declares one start call that needs only an Android Context; implementations choose what it
 * opens.
 */
package ru.belnolor.agreement.navigation.starter

import android.content.Context

interface AccountMergeFromAgreementStarter {

    fun startAccountMerge(context: Context)

}
