/*
 * Puts the cars partner dialog into a container of a parent fragment's child fragment manager,
 * replacing what is there only when it is a different fragment class, so repeated show calls while
 * the dialog is already shown change nothing.
 */
package ru.belnolor.cars_partner.navigation

import androidx.fragment.app.Fragment
import ru.belnolor.cars_partner.ui.CarsPartnerDialogFragment
import ru.belnolor.cars_partner_api.navigation.CarsPartnerRouter
import ru.belnolor.components.sheets.single_sheet.SingleSheetFragment
import ru.belnolor.core.extensions.removeFragmentSafely
import ru.belnolor.util.android.extensions.replaceFragment

internal class CarsPartnerRouterImpl : CarsPartnerRouter {

    private fun Fragment.setContainerFragment(containerId: Int, fragment: Fragment?) {
        val current = childFragmentManager.findFragmentById(containerId)

        when {
            fragment == null -> when {
                current is SingleSheetFragment -> current.hide()
                current != null -> current.removeFragmentSafely()
            }

            // A null current has a null class, which never equals a real class, so an empty
            // container is always filled.
            fragment.javaClass != current?.javaClass -> {
                childFragmentManager.replaceFragment(
                    containerId = containerId,
                    fragment = fragment
                )
            }
        }
    }

    override fun show(parent: Fragment, containerId: Int) {
        parent.setContainerFragment(
            containerId = containerId,
            fragment = CarsPartnerDialogFragment.create()
        )
    }
}
