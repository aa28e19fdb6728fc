/*
 * Creates the fragment through RestrictionsFragment.newInstance, passing the start params
 * unchanged and keeping no state.
 */
package ru.belnolor.restrictions.navigation

import androidx.fragment.app.Fragment
import ru.belnolor.restrictions.ui.RestrictionsFragment

class RestrictionsFragmentBuilderImpl : RestrictionsFragmentBuilder {
    override fun createFragment(params: RestrictionsStartParams): Fragment =
        RestrictionsFragment.newInstance(params)
}
