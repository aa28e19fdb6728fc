/*
 * Builds a Fragment from the given start params; implementations pick the class.
 */
package ru.belnolor.restrictions.navigation

import androidx.fragment.app.Fragment

interface RestrictionsFragmentBuilder {
    fun createFragment(params: RestrictionsStartParams): Fragment
}
