package ru.belnolor.car.ui.stop

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.module.Module
import ru.belnolor.car.di.stop.RentStopFeatureModule
import ru.belnolor.car.presentation.stop.RentStopViewModel
import ru.belnolor.car.ui.stop.view.RentStopLoaderViewDelegate
import ru.belnolor.belnolor_core.ui.DeliSheetFragment
import ru.belnolor.util.android.utils.recycler.AdapterDelegate

/**
 * Sheet screen whose content is a list of adapter delegates; its Koin dependencies come from the
 * feature module in modules.
 */
internal class RentStopFragment : DeliSheetFragment() {

    // The view model is resolved through Koin and observes the fragment's lifecycle
    override val viewModel: RentStopViewModel by lazy {
        // The delegate is read once inside lazy, so the observer is added only on first access and
        // the same instance is returned afterwards.
        val model: RentStopViewModel by viewModel()
        lifecycle.addObserver(model)
        model
    }

    companion object {
        fun create(): Fragment = RentStopFragment()
    }

    /**
     * The loader delegate is the default so a loading item can render before other delegates are
     * supplied.
     */
    override fun getDefaultModules(): List<AdapterDelegate> =
        listOf(RentStopLoaderViewDelegate())

    override val modules: List<Module> by lazy {
        listOf(RentStopFeatureModule.createModule())
    }

}
