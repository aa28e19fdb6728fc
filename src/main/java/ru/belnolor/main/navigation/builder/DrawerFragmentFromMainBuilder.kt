package ru.belnolor.main.navigation.builder

import androidx.fragment.app.Fragment

/**
 * Supplies the main screen with the side menu (drawer) screen.
 */
interface DrawerFragmentFromMainBuilder {
    fun build(): Fragment
}
