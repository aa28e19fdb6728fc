/*
 * Declares a contract whose build call returns a Fragment to display.
 */
package ru.belnolor.drawer.navigation.builder

import androidx.fragment.app.Fragment

interface RideMinutesFromDrawerFragmentBuilder {
    fun build(): Fragment
}
