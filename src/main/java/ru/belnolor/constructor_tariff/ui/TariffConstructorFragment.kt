/*
 * Shows the constructor as a full-height sheet and fills in what ConstructorFragment needs: views
 * from the binding, the view model, the bottom container and extra behaviors. newInstance stores
 * the start params in arguments, and the view model reads them back when it is created. The router
 * and the path dispatcher come from Koin and reach the routing plugin through provider lambdas.
 * The plugin is added to the base behaviors in createExtraBehaviors.
 */
package ru.belnolor.constructor_tariff.ui

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.components.sheets.single_sheet.SingleSheetFragment
import ru.belnolor.constructor.presentation.ConstructorViewModel
import ru.belnolor.constructor.ui.ConstructorFragment
import ru.belnolor.constructor_tariff.R
import ru.belnolor.constructor_tariff.databinding.FragmentTariffConstructorBinding
import ru.belnolor.constructor_tariff.di.TariffConstructorFeatureModule
import ru.belnolor.constructor_tariff.navigation.TariffConstructorPath
import ru.belnolor.constructor_tariff.navigation.TariffConstructorRouter
import ru.belnolor.constructor_tariff.navigation.TariffConstructorStartParams
import ru.belnolor.constructor_tariff.presentation.TariffConstructorViewModel
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.ui.FragmentHost
import ru.belnolor.deli_ui_kit.toolbar.ToolbarView
import ru.belnolor.util.android.extensions.prepareContainer
import ru.belnolor.util.android.extensions.requireStartParams

/**
 * Экран конструктора тарифа; сам выступает [FragmentHost] для своих вложенных экранов.
 */
internal class TariffConstructorFragment :
    ConstructorFragment(R.layout.fragment_tariff_constructor, SingleSheetFragment.HeightMode.Full),
    FragmentHost {

    companion object {
        /**
         * The params go into arguments so that requireStartParams can read them later in the view
         * model's parameters lambda.
         */
        fun newInstance(params: TariffConstructorStartParams): Fragment =
            TariffConstructorFragment().apply {
                arguments = params.toBundle()
            }
    }

    /**
     * Builds the feature module from a provider lambda, so the module is given access through that
     * lambda rather than a ready value.
     */
    override val modules = listOf(
        TariffConstructorFeatureModule.createModule { this },
    )

    private val router: TariffConstructorRouter by inject()
    /**
     * The plugin is created on first use, and it resolves the dispatcher and router only when it
     * calls their providers. The dispatcher is looked up under a type qualifier for
     * TariffConstructorPath.
     */
    private val routerScreenPlugin: RouterScreenPlugin<TariffConstructorPath> by lazy {
        RouterScreenPlugin(
            pathDispatcherProvider = {
                get<PathDispatcher<TariffConstructorPath>>(TypeQualifier(TariffConstructorPath::class))
            },
            routerProvider = { router }
        )
    }

    /**
     * The parameters lambda runs when the view model is first created, and it needs start params
     * already in arguments.
     */
    private val tariffViewModel: TariffConstructorViewModel by viewModel(
        parameters = { parametersOf(requireStartParams<TariffConstructorStartParams>()) }
    )
    /**
     * The binding is made from the view whose id is tariff_constructor_root.
     */
    private val viewBinding: FragmentTariffConstructorBinding by viewBinding(FragmentTariffConstructorBinding::bind, R.id.tariff_constructor_root)

    override val toolbar: ToolbarView
        get() = viewBinding.toolbar
    override val recyclerView: RecyclerView
        get() = viewBinding.recyclerView
    /**
     * The loading stub's root serves as the bottom panel.
     */
    override val bottomPanel: View
        get() = viewBinding.loadStub.root
    override val containerId: Int
        get() {
            // Each read of containerId re-prepares extraBottomContainer and resets its elevation before
            // its id is returned.
            extraBottomContainer.apply {
                prepareContainer()
                elevation = resources.getDimension(R.dimen.tariff_constructor_container_elevation)
            }
            return extraBottomContainer.id
        }
    override val fragment: Fragment
        get() = this
    override val viewModel: ConstructorViewModel
        get() = tariffViewModel

    /**
     * The routing plugin goes after the base behaviors, so their order is kept.
     */
    override fun createExtraBehaviors() = super.createExtraBehaviors() + listOf(routerScreenPlugin)
}
