/*
 * Contract whose start call needs a FragmentActivity rather than a plain Context, plus
 * SupportStartParams.
 */
package ru.belnolor.drawer.navigation.starter

import androidx.fragment.app.FragmentActivity
import ru.belnolor.support.navigation.SupportStartParams

interface SupportFromDrawerStarter {
    fun start(
        activity: FragmentActivity,
        params: SupportStartParams,
    )
}
