/*
 * Contract that builds the restrictions screen as a Fragment from its start params.
 */
package ru.belnolor.car.navigation.book.builder

import androidx.fragment.app.Fragment
import ru.belnolor.restrictions.navigation.RestrictionsStartParams

interface RestrictionsFromCarBookBuilder {
    fun buildRestrictions(params: RestrictionsStartParams): Fragment
}
