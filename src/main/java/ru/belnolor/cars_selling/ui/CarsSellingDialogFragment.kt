/*
 * Fragment for the car-selling screen. newInstance stores the start params in the arguments
 * bundle, and the view model is built from those params when it is first accessed. The base class
 * receives a router plugin, a stub adapter delegate and the feature's Koin module.
 */
package ru.belnolor.cars_selling.ui

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.cars.navigation.CarsPath
import ru.belnolor.cars.navigation.CarsRouter
import ru.belnolor.cars_selling.di.CarsSellingFeatureModule
import ru.belnolor.cars_selling.presentation.CarsSellingViewModel
import ru.belnolor.cars_selling.ui.view.CarsSellingStubViewDelegate
import ru.belnolor.cars_selling_api.navigation.params.CarSellingStartParams
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.belnolor_core.ui.DeliSheetFragment
import ru.belnolor.util.android.extensions.requireStartParams

class CarsSellingDialogFragment : DeliSheetFragment() {

    /**
     * Lazy, and both lookups are wrapped in lambdas, so nothing is resolved from Koin until the
     * plugin runs them. The dispatcher must be registered under the CarsPath type qualifier.
     */
    private val routerPlugin by lazy {
        RouterScreenPlugin(
            { get<PathDispatcher<CarsPath>>(TypeQualifier(CarsPath::class)) },
            { get<CarsRouter>() },
        )
    }

    /**
     * Params are read from the fragment arguments, so the fragment must be created through
     * newInstance or be given equivalent arguments.
     */
    override val viewModel: CarsSellingViewModel by viewModel { parametersOf(requireStartParams<CarSellingStartParams>()) }

    override fun createExtraBehaviors() = listOf(routerPlugin)

    override fun getDefaultModules() = listOf(CarsSellingStubViewDelegate())

    override val modules
        get() = listOf(CarsSellingFeatureModule.buildModule())

    companion object {

        // Arguments survive fragment re-creation, which is why the params travel in the bundle and
        // not through a constructor.
        fun newInstance(params: CarSellingStartParams): Fragment {
            return CarsSellingDialogFragment().apply {
                arguments = params.toBundle()
            }
        }
    }
}
