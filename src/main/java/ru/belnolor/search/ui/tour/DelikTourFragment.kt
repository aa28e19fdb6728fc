/*
 * Shows the tour regions sheet. newInstance packs the start params into the fragment arguments,
 * and params reads them back lazily on first use. The feature module is built from those params
 * and supplies the view model. Because modules is a getter, each read builds a new list.
 */
package ru.belnolor.search.ui.tour

import androidx.fragment.app.Fragment
import ru.belnolor.belnolor_core.ui.DeliSheetFragment
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.search.di.DelikTourFeatureModule
import ru.belnolor.search.navigation.params.DelikTourStartParams
import ru.belnolor.search.presentation.tour.DelikTourViewModel
import ru.belnolor.util.android.extensions.requireStartParams

/**
 * The tour sheet of the search: the tour's regions to pick, shown through the common sheet.
 */
internal class DelikTourFragment : DeliSheetFragment() {

    private val params by lazy { requireStartParams<DelikTourStartParams>() }

    override val viewModel by lifecycleViewModel<DelikTourViewModel>()

    override val modules
        get() = listOf(DelikTourFeatureModule.create(params))

    companion object {
        fun newInstance(params: DelikTourStartParams): Fragment = DelikTourFragment().apply {
            arguments = params.toBundle()
        }
    }
}
