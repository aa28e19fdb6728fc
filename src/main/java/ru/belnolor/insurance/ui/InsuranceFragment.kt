/*
 * Shows insurance content in a bottom sheet whose view model is built by Koin from the start
 * params stored in the fragment arguments. Each view state binds the toolbar, the actions row in
 * the sheet's bottom container, the loader and the list. View commands hide the sheet, remove the
 * fragment or show an error through the error plugin. The close button, back press and action
 * clicks all go to the view model. The list's item decoration is attached only between onStart and
 * onStop.
 */
package ru.belnolor.insurance.ui

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.recycler.ContentElevationDecorator
import ru.belnolor.components.sheets.single_sheet.SingleSheetFragment
import ru.belnolor.components.view.actions_group.ListActionsView
import ru.belnolor.components.view.extensions.bindToolbar
import ru.belnolor.core.extensions.removeFragmentSafely
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.insurance.R
import ru.belnolor.insurance.databinding.FragmentInsuranceBinding
import ru.belnolor.insurance.di.InsuranceFeatureModule
import ru.belnolor.insurance.navigation.InsuranceStartParams
import ru.belnolor.insurance.presentation.InsuranceViewCommand
import ru.belnolor.insurance.presentation.InsuranceViewModel
import ru.belnolor.insurance.presentation.InsuranceViewState
import ru.belnolor.insurance.ui.adapter.InsuranceAdapter
import ru.belnolor.util.android.extensions.setupDefaults
import ru.belnolor.util.android.extensions.doOnHeightMeasured
import ru.belnolor.util.android.extensions.addBackPressedCallback
import ru.belnolor.util.android.extensions.requireStartParams
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.recycler.ClickData

class InsuranceFragment : SingleSheetFragment(
    layoutId = R.layout.fragment_insurance,
    heightMode = SingleSheetFragment.HeightMode.Wrap,
) {
    companion object {
        /**
         * Params travel in the arguments bundle, which the framework restores with the fragment;
         * createParams reads them back when the view model is first requested.
         */
        fun createFragment(params: InsuranceStartParams): Fragment {
            return InsuranceFragment().apply { arguments = params.toBundle() }
        }
    }

    private val viewBinding: FragmentInsuranceBinding by viewBinding(FragmentInsuranceBinding::bind, R.id.insurance_root)
    /**
     * Parameters are built only on first access to viewModel, so the arguments must already be set
     * by then.
     */
    private val viewModel: InsuranceViewModel by viewModel { createParams() }

    private val decorator: ContentElevationDecorator by lazy(::createDecorator)
    private val errorPlugin: ErrorScreenPlugin by lazy(::createErrorPlugin)
    /**
     * The adapter holds a reference to viewModel::onItemClicked, so creating it also resolves the
     * view model.
     */
    private val adapter: InsuranceAdapter by lazy(::createAdapter)
    /**
     * Lazy, so one actions view outlives view recreations; this is why it is detached from its old
     * parent before being added again.
     */
    private val actionsView: ListActionsView by lazy(::createActionsView)
    /**
     * Built once per fragment instance.
     */
    override val modules: List<Module> = listOf(InsuranceFeatureModule.createModule())

    /**
     * Building this list is what first creates the error plugin.
     */
    override fun createExtraBehaviors(): List<ErrorScreenPlugin> = listOf(errorPlugin)

    private fun createAdapter(): InsuranceAdapter {
        return InsuranceAdapter(viewModel::onItemClicked)
    }

    private fun createDecorator(): ContentElevationDecorator {
        val elevation = resources.getDimension(R.dimen.content_elevation_dimen)
        // The container is passed as a function, so the decorator reads extraBottomContainer when
        // it needs it rather than at construction.
        return ContentElevationDecorator(elevation, ::provideContentContainer)
    }

    private fun provideContentContainer(): ViewGroup {
        return extraBottomContainer
    }

    private fun createErrorPlugin(): ErrorScreenPlugin {
        return ErrorScreenPlugin(
            style = DialogStyle.Sheet,
            contextProvider = ::provideContext
        )
    }

    /**
     * Returns null while the fragment is detached, where requireContext would throw.
     */
    private fun provideContext(): Context? {
        return context
    }

    private fun createActionsView(): ListActionsView {
        return ListActionsView(requireContext())
    }

    private fun createParams(): ParametersHolder {
        return parametersOf(requireStartParams())
    }

    private fun bindState(state: InsuranceViewState) = with(viewBinding) {
        toolbar.bindToolbar(state.toolbarUiData)
        actionsView.submitItems(state.actionsUiData)
        loaderView.setVisible(state.loader)
        // The list update is posted, so it runs after the toolbar, actions and loader are bound;
        // each posted update applies the content of the state it captured.
        handler.post { submitItems(state) }
    }

    private fun submitItems(state: InsuranceViewState) {
        adapter.setItems(state.contentUiData)
    }

    private fun handleCommand(command: InsuranceViewCommand) {
        when (command) {
            is InsuranceViewCommand.Hide -> hide()
            is InsuranceViewCommand.Exit -> removeFragmentSafely()
            is InsuranceViewCommand.ShowError -> errorPlugin.showError(command.uiError)
        }
    }

    /**
     * Back press uses the same view-model call as the toolbar close button and always reports
     * true.
     */
    private fun handleBack(): Boolean {
        viewModel.onCloseClicked()
        return true
    }

    /**
     * Only the bottom padding changes; a measured container height of 120 px gives the list 120 px
     * of bottom padding, so its last rows can scroll clear of the actions.
     */
    private fun applyBottomPadding(padding: Int) = with(viewBinding.recyclerView) {
        setPadding(paddingLeft, paddingTop, paddingRight, padding)
    }

    private fun onCloseClicked() {
        viewModel.onCloseClicked()
    }

    private fun onItemClicked(data: ClickData) {
        viewModel.onItemClicked(data)
    }

    override fun onViewRestore() = super.onViewRestore().also {
        // Подписка на ViewState
        viewModel.viewState.observeNotNull(viewLifecycleOwner) { bindState(it) }
        // Подписка на ViewCommand
        viewModel.viewCommand.observeNotNull(viewLifecycleOwner) { handleCommand(it) }
    }

    override fun onBeforeViewRestore() = super.onBeforeViewRestore().also {
        activity?.addBackPressedCallback(viewLifecycleOwner, ::handleBack)
        extraBottomContainer.doOnHeightMeasured(::applyBottomPadding)
        // The view restore step can run more than once for the same lazily created actions view;
        // clearing first keeps a single copy in the bottom container, and detaching it from the
        // previous view's container avoids adding a view that still has a parent.
        extraBottomContainer.removeAllViews()
        (actionsView.parent as? ViewGroup)?.removeView(actionsView)
        extraBottomContainer.addView(actionsView)

        with(viewBinding) {
            toolbar.setOnActionCloseClickListener(::onCloseClicked)
            actionsView.setOnActionClickListener(::onItemClicked)

            // The adapter and layout manager are set on every restore because the binding may
            // belong to a new view.
            recyclerView.setAdapter(adapter)
            recyclerView.setLayoutManager(LinearLayoutManager(recyclerView.context))
            recyclerView.setupDefaults()
        }
    }

    override fun onHidden() {
        viewModel.onHidden()
    }

    override fun onSheetReady() = super.onSheetReady().also {
        viewModel.onReady()
    }

    override fun onStart() = super.onStart().also {
        // Added here and removed in onStop, so a stop and start cycle leaves exactly one copy of
        // the decoration.
        viewBinding.recyclerView.addItemDecoration(decorator)
    }

    override fun onStop() = super.onStop().also {
        viewBinding.recyclerView.removeItemDecoration(decorator)
    }
}
