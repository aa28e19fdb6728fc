/*
 * Builds the drawer fragment for the main module's navigation contract, using the fragment's
 * parameterless createFragment factory on each build call.
 */
package ru.belnolor.app.builders

import androidx.fragment.app.Fragment
import ru.belnolor.drawer.ui.DrawerFragment
import ru.belnolor.main.navigation.builder.DrawerFragmentFromMainBuilder

class DrawerFragmentBuilder : DrawerFragmentFromMainBuilder {

    override fun build(): Fragment {
        return DrawerFragment.createFragment()
    }
}
