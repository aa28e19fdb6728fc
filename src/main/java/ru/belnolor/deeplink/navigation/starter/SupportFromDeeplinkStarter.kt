/*
 * Starts support from a deeplink; unlike the other starters, it needs a FragmentActivity.
 */
package ru.belnolor.deeplink.navigation.starter

import androidx.fragment.app.FragmentActivity

import ru.belnolor.support.navigation.SupportStartParams

interface SupportFromDeeplinkStarter {

    fun start(activity: FragmentActivity, params: SupportStartParams)
}
