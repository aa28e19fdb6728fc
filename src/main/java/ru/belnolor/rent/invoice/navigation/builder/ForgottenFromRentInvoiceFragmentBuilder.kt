/*
 * Lets rent invoice code get a forgotten-flow Fragment from start params without building it
 * itself.
 */
package ru.belnolor.rent.invoice.navigation.builder

import androidx.fragment.app.Fragment
import ru.belnolor.forgotten.navigation.ForgottenRootStartParams

interface ForgottenFromRentInvoiceFragmentBuilder {

    fun createForgottenFragment(params: ForgottenRootStartParams): Fragment
}
