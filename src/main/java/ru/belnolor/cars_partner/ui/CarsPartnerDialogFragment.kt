/*
 * Bottom sheet fragment for the partner screen. It gives the DeliSheetFragment base its
 * CarsPartnerViewModel as the sheet view model. It also supplies the one adapter delegate that
 * draws the stub row.
 */
package ru.belnolor.cars_partner.ui

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.module.Module
import ru.belnolor.cars_partner.presentation.CarsPartnerViewModel
import ru.belnolor.cars_partner.ui.view.CarsPartnerStubViewDelegate
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewModel
import ru.belnolor.belnolor_core.ui.DeliSheetFragment
import ru.belnolor.util.android.utils.recycler.AdapterDelegate

class CarsPartnerDialogFragment : DeliSheetFragment() {

    private val carsPartnerViewModel: CarsPartnerViewModel by viewModel()

    /**
     * A getter over the lazy Koin delegate, so the base always reads that same instance.
     */
    override val viewModel: DeliSheetViewModel get() = carsPartnerViewModel

    override fun getDefaultModules(): List<AdapterDelegate> = listOf(
        CarsPartnerStubViewDelegate()
    )

    /**
     * No feature modules of its own: the API module (loaded at start) holds the sheet's view model.
     */
    override val modules: List<Module> = emptyList()

    companion object {
        // Builds a new instance with no arguments or bundle.
        fun create(): Fragment = CarsPartnerDialogFragment()
    }
}
