/*
 * Shows a bottom sheet with a list built from the view model's state. It forwards item clicks to
 * the view model and reacts to its commands by opening a modal dialog or closing the sheet. The
 * base class lifecycle hooks split the work: the list is set up in onBeforeViewRestore, observers
 * are attached in onViewRestore, and the view model is started in onFirstViewRestore. Closing the
 * sheet also tells the view model to submit.
 */
package ru.belnolor.vaccine_cert.ui

import androidx.recyclerview.widget.LinearLayoutManager
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.core.BaseSheetFragment
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.core.navigation.getStartParams
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.vaccine_cert.R
import ru.belnolor.vaccine_cert.databinding.FragmentVaccineCertBinding
import ru.belnolor.vaccine_cert.di.VaccineCertFeatureModule
import ru.belnolor.vaccine_cert.navigation.VaccineCertPath
import ru.belnolor.vaccine_cert.navigation.VaccineCertRouter
import ru.belnolor.vaccine_cert.navigation.VaccineCertStartParams
import ru.belnolor.vaccine_cert.presentation.VaccineCertViewCommand
import ru.belnolor.vaccine_cert.presentation.VaccineCertViewModel
import ru.belnolor.vaccine_cert.presentation.VaccineCertViewState
import ru.belnolor.vaccine_cert.ui.adapter.VaccineCertAdapter
import ru.belnolor.vaccine_cert.ui.decorator.VaccineCertDecorator

internal class VaccineCertFragment : BaseSheetFragment(R.layout.fragment_vaccine_cert) {

    private val viewBinding by viewBinding(FragmentVaccineCertBinding::bind, R.id.vaccine_cert_root)

    /**
     * The view model receives the screen's start params as a Koin parameter through
     * createParametersHolder.
     */
    private val viewModel by viewModel<VaccineCertViewModel> { createParametersHolder() }

    /**
     * Built on first use. This touches viewModel so that the adapter's two callbacks can be bound
     * to its methods.
     */
    private val adapter by lazy { createAdapter() }

    private val dialogPlugin by lazy { createDialogPlugin() }

    private val routerPlugin by lazy { createRouterPlugin() }

    /**
     * The lambda delays requireContext until the module actually needs a context, because no
     * context is attached while the fragment is being constructed.
     */
    private val featureModules = listOf(
        VaccineCertFeatureModule.createModule { requireContext() }
    )

    override val modules get() = featureModules

    /**
     * A new list is built on each read, but both entries are lazy, so the same plugin instances
     * are returned every time.
     */
    override val plugins: List<ScreenPlugin> get() = listOf(dialogPlugin, routerPlugin)

    override fun onViewRestore() {
        super.onViewRestore()
        // Both observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
        // and are attached again on the next restore.
        viewModel.viewState.observeNotNull(viewLifecycleOwner, ::renderState)
        viewModel.commandEvent.observeNotNull(viewLifecycleOwner, ::handleCommand)
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        // Placed in the first-restore hook rather than onViewRestore, so onInit is not repeated
        // each time observers are attached again.
        viewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        with(viewBinding.recyclerView) {
            // Layout passes are blocked while the layout manager, adapter and decoration are
            // attached, then allowed again afterwards.
            suppressLayout(true)
            layoutManager = LinearLayoutManager(context)
            // The qualified this is required because inside with(recyclerView) a bare adapter
            // would mean the RecyclerView's own property.
            adapter = this@VaccineCertFragment.adapter
            addItemDecoration(VaccineCertDecorator(context))
            suppressLayout(false)
        }
    }

    override fun dismiss() {
        super.dismiss()
        // submit runs only after the base dismiss has completed.
        viewModel.submit()
    }

    private fun createAdapter() = VaccineCertAdapter(
        viewModel::onActionClick,
        viewModel::openSwitch
    )

    private fun createDialogPlugin() = DialogScreenPlugin(
        contextProvider = {
            context
        },
        style = DialogStyle.Modal,
        cancelable = false
    )

    private fun renderState(state: VaccineCertViewState) {
        adapter.updateItems(state.items)
    }

    private fun handleCommand(command: VaccineCertViewCommand) =
        when (command) {
            is VaccineCertViewCommand.Exit -> {
                resetAndClose()
            }
            is VaccineCertViewCommand.ShowDialog -> {
                // Only elements of type UiData are passed to the dialog; any other elements are
                // dropped.
                dialogPlugin.showItems(
                    data = command.uiData.filterIsInstance<UiData>(),
                    clickAction = command.clickAction
                )
            }
        }

    private fun createRouterPlugin() = RouterScreenPlugin(
        pathDispatcherProvider = {
            get<PathDispatcher<VaccineCertPath>>(qualifier = TypeQualifier(VaccineCertPath::class))
        },
        routerProvider = {
            get<VaccineCertRouter>()
        }
    )

    private fun createParametersHolder() = parametersOf(getStartParams<VaccineCertStartParams>())

    companion object
}
