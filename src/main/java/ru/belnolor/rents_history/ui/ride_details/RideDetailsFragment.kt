/*
 * Shows a ride's details as a RecyclerView list with a page header, a bottom container of action
 * buttons, a blocking loader and a map preview. All of it is driven by RideDetailsViewModel: each
 * restored view subscribes to its state flow, which redraws the screen, and to its command flow,
 * which triggers error display, route preview generation or file sharing. onBeforeViewRestore
 * wires the fragment-scoped adapter, layout manager, decoration, plugins and click listeners into
 * the new view, and onDestroyView undoes the parts that must not outlive it. User actions, preview
 * results and share failures all flow back into the view model.
 */
package ru.belnolor.rents_history.ui.ride_details

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import dev.androidbroadcast.vbpd.viewBindingFragment
import java.io.File
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ContentInsetScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.plugins.ShareScreenPlugin
import ru.belnolor.components.recycler.ContentElevationDecorator
import ru.belnolor.components.recycler.ScrollControlLinearLayoutManager
import ru.belnolor.components.view.actions_group.ListActionsView
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.navigation.argumentsOf
import ru.belnolor.core.navigation.getStartParams
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.core.viewmodel.extensions.observeFlow
import ru.belnolor.rents_history.R
import ru.belnolor.rents_history.databinding.FragmentRideDetailsBinding
import ru.belnolor.rents_history.presentation.ride_details.RideDetailsViewCommand
import ru.belnolor.rents_history.presentation.ride_details.RideDetailsViewModel
import ru.belnolor.rents_history.presentation.ride_details.RideDetailsViewState
import ru.belnolor.rents_history.ui.ride_details.adapter.RideDetailsAdapter
import ru.belnolor.rents_history_api.navigation.RideDetailsStartParams
import ru.belnolor.ride_route_ui.data.interactor.RoutePreviewGenerator
import ru.belnolor.util.android.extensions.dimenPx
import ru.belnolor.util.android.extensions.disableItemAnimations
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.util.coroutine.ignoreError

@StabilityInferred(parameters = 1)
class RideDetailsFragment : BaseFragment(R.layout.fragment_ride_details) {

    /**
     * The view model is built with the start params that newInstance stores in the arguments.
     */
    private val viewModel: RideDetailsViewModel by lifecycleViewModel { parametersOf(getStartParams()) }

    private val viewBinding by viewBindingFragment(FragmentRideDetailsBinding::bind)

    /**
     * The adapter belongs to the fragment, not to one view, so it is reattached to every new
     * RecyclerView. Its second callback forwards preview parameters to the view model.
     */
    private val dataAdapter by lazy {
        RideDetailsAdapter(
            viewModel::onClick,
            { viewModel.onPreviewParametersReady(it) }
        )
    }

    /**
     * A single instance is reused across views; a LayoutManager can be attached to only one
     * RecyclerView, which is why onDestroyView clears it from the old one.
     */
    private val layoutManager by lazy { ScrollControlLinearLayoutManager(requireContext()) }

    /**
     * Runs on the main looper and defers adapter updates; onDestroyView drops any posts still
     * pending.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    private val actionsView by lazy {
        ListActionsView(requireContext())
    }

    private val routePreviewGenerator: RoutePreviewGenerator by inject()

    /**
     * The context lambda is evaluated only when the plugin needs it, so it can yield null while
     * the fragment is detached.
     */
    private val shareScreenPlugin = ShareScreenPlugin { context }

    /**
     * Because screenPlugins reads this property during construction, it is created then; its
     * lambdas touch viewModel and context only when invoked.
     */
    private val errorScreenPlugin by lazy {
        ErrorScreenPlugin({ viewModel.onErrorBackClick() }, DialogStyle.Sheet) { context }
    }

    private val recyclerInsetPlugin by lazy { ContentInsetScreenPlugin() }

    /**
     * Separate inset plugins let the list and the actions container each get bottom insets.
     */
    private val containerInsetPlugin by lazy { ContentInsetScreenPlugin() }

    private val screenPlugins: List<ScreenPlugin> = listOf(
        shareScreenPlugin,
        errorScreenPlugin,
        recyclerInsetPlugin,
        containerInsetPlugin
    )

    /**
     * Elevation comes from a dimension resource; the frame layout is looked up through the lambda,
     * so it always refers to the current view's binding.
     */
    private val elevationDecorator by lazy {
        ContentElevationDecorator(dimenPx(R.dimen.content_elevation).toFloat()) {
            viewBinding.frameLayout
        }
    }

    override val plugins: List<ScreenPlugin> get() = screenPlugins

    /**
     * Both observers are tied to viewLifecycleOwner, so they are registered again for each new
     * view.
     */
    override fun onViewRestore() {
        super.onViewRestore()
        viewModel.viewStateFlow.observeFlow(viewLifecycleOwner, ::onStateChanged)
        viewModel.commandFlow.observeFlow(viewLifecycleOwner, ::onCommand)
    }

    /**
     * onInit runs from the first-restore hook, while subscriptions happen in onViewRestore.
     */
    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        viewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        recyclerInsetPlugin.attachContentView(viewBinding.recyclerView)
            .enableBottomInsetsOnly()

        containerInsetPlugin.attachContentView(viewBinding.frameLayout)
            .enableBottomInsetsOnly()

        with(viewBinding.recyclerView) {
            layoutManager = this@RideDetailsFragment.layoutManager
            adapter = dataAdapter
            overScrollMode = View.OVER_SCROLL_NEVER
            addItemDecoration(elevationDecorator)
            disableItemAnimations()
        }

        actionsView.setOnActionClickListener {
            viewModel.onClick(it)
        }

        with(viewBinding.pageHeader) {
            setLeftChipClickListener {
                viewModel.onBackClick()
            }
            setRightChipClickListener {
                // The cache directory path is handed over, and the resulting file comes back as a
                // ShowFileShare command.
                viewModel.shareOrDownloadFile(context.cacheDir.absolutePath)
            }
        }

        // The frame layout holds only actionsView; the earlier empty check on buttonsUiData hides
        // it.
        with(viewBinding.frameLayout) {
            // Clearing the container first keeps the single actionsView from being added twice
            // when the view is rebuilt; it is detached from the previous view's container too.
            removeAllViews()
            (actionsView.parent as? ViewGroup)?.removeView(actionsView)
            addView(actionsView)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing pending posts stops postAdapterData from running after this view is gone.
        handler.removeCallbacksAndMessages(null)
        // The decoration and layout manager are fragment-scoped, so they are detached from the old
        // RecyclerView before the next view reuses them.
        viewBinding.recyclerView.removeItemDecoration(elevationDecorator)
        viewBinding.recyclerView.layoutManager = null
    }

    private fun onStateChanged(state: RideDetailsViewState) {
        // Only the list update is deferred to a later main-loop message; the scroll setting,
        // buttons, header and loader are applied at once. For example, an empty buttonsUiData
        // hides the actions container right away.
        handler.post {
            postAdapterData(state)
        }
        layoutManager.setScrollDirections(state.isEnabledScrollable, false)
        actionsView.submitItems(state.buttonsUiData)
        viewBinding.frameLayout.setVisible(state.buttonsUiData.isNotEmpty())
        viewBinding.pageHeader.setData(state.pageHeaderData)
        viewBinding.loaderView.setVisible(state.isEnabledLockLoader)
    }

    private fun postAdapterData(state: RideDetailsViewState) {
        dataAdapter.updateItems(state.uiItems)
    }

    private fun onCommand(command: RideDetailsViewCommand) {
        when (command) {
            is RideDetailsViewCommand.ShowError -> errorScreenPlugin.showError(command.error, command.retryAction)
            is RideDetailsViewCommand.GenerateRoutePreview -> {
                // The preview is generated for one end position into mapPreview. Each result is
                // passed to onRoutePreviewReady, and errors go through ignoreError. Collection
                // runs in the fragment's lifecycleScope, not the view's.
                routePreviewGenerator.generate(
                    this::class.java.name,
                    listOf(command.endPosition),
                    viewBinding.mapPreview,
                    viewLifecycleOwner.lifecycle
                )
                    .onEach(viewModel::onRoutePreviewReady)
                    .ignoreError()
                    .launchIn(lifecycleScope)
            }
            is RideDetailsViewCommand.ShowFileShare -> showFileShare(command.file)
        }
    }

    private fun showFileShare(file: File) {
        // A share failure is reported through the view model, with a retry that calls this method
        // again for the same file.
        shareScreenPlugin.share(file) { onShareError(file, it) }
    }

    private fun onShareError(file: File, e: Throwable) {
        viewModel.showError(e) { showFileShare(file) }
    }

    companion object {
        /**
         * The arguments carry the start params needed to build the view model.
         */
        fun newInstance(params: RideDetailsStartParams): Fragment = RideDetailsFragment().apply {
            arguments = argumentsOf(params)
        }
    }
}
