/*
 * Contract that starts details navigation from a FragmentActivity with the given
 * DetailsStartParams.
 */
package ru.belnolor.components.navigation.actions

import androidx.fragment.app.FragmentActivity
import ru.belnolor.details.navigation.DetailsStartParams

interface DetailsFromActionsStarter {
    fun startDetails(activity: FragmentActivity, params: DetailsStartParams)
}
