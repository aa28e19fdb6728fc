/*
 * Contract that turns restrictions start parameters into a Fragment for the confirmation flow.
 */
package ru.belnolor.confirmation.navigation.builder

import androidx.fragment.app.Fragment
import ru.belnolor.restrictions.navigation.RestrictionsStartParams

interface RestrictionsFromConfirmationBuilder {

    fun buildRestrictions(params: RestrictionsStartParams): Fragment
}
