/*
 * Builds the Forgotten feature's fragment from ForgottenRootStartParams, which
 * RentsHistoryRouterImpl then adds to its container.
 */
package ru.belnolor.rents_history.navigation.builder

import androidx.fragment.app.Fragment
import ru.belnolor.forgotten.navigation.ForgottenRootStartParams

interface ForgottenFromRentsHistoryFragmentBuilder {
    fun build(
        params: ForgottenRootStartParams
    ): Fragment
}
