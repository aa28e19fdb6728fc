/*
 * Shows a list of damages in a bottom sheet: a Koin view model built from start parameters read
 * back from the arguments emits view states and commands, and the fragment renders or carries them
 * out. States refill the adapter and decide whether the secondFrame footer is shown, which in turn
 * decides whether the list gets its own bottom inset. Commands either hide the sheet or show an
 * error through the error plugin. View setup happens in onBeforeViewRestore, while observation
 * starts in onViewRestore. Scroll feedback and the item decoration are attached only between
 * onStart and onStop.
 */
package ru.belnolor.review.ui.damages

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ContentInsetScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.components.recycler.PreCacheVerticalLinearLayoutManager
import ru.belnolor.components.sheets.single_sheet.SingleSheetFragment
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.navigation.Router
import ru.belnolor.core.navigation.getStartParams
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.viewmodel.extensions.observeFlow
import ru.belnolor.review.R
import ru.belnolor.review.databinding.FragmentReviewDamagesBinding
import ru.belnolor.review.di.damages.ReviewDamagesFeatureModule
import ru.belnolor.review.navigation.ReviewDamagesPath
import ru.belnolor.review.navigation.ReviewDamagesRouter
import ru.belnolor.review.navigation.params.ReviewDamagesStartParams
import ru.belnolor.review.presentation.damages.ReviewDamagesViewCommand
import ru.belnolor.review.presentation.damages.ReviewDamagesViewModel
import ru.belnolor.review.presentation.damages.ReviewDamagesViewState
import ru.belnolor.review.ui.damages.adapter.ReviewDamagesAdapter
import ru.belnolor.review.ui.damages.decorator.ReviewDamagesDecorator
import ru.belnolor.util.android.extensions.addBackPressedCallback
import ru.belnolor.util.android.extensions.dimenPx
import ru.belnolor.util.android.extensions.getDimenFloat
import ru.belnolor.util.android.extensions.setupDefaults
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.util.android.utils.recycler.ClickData

@Deprecated("Instantiate fragment to pass in your container.")
class ReviewDamagesFragment :
    SingleSheetFragment(
        R.layout.b,
        statusBarIconsStrategy = SingleSheetFragment.StatusBarIconsStrategy.WhiteIfWasWhite,
    ) {

    private val viewBinding by viewBinding(FragmentReviewDamagesBinding::bind, R.id.v)

    /**
     * Start parameters are read from the arguments that create() fills through toBundle, and they
     * are handed to the view model's Koin definition.
     */
    private val viewModel: ReviewDamagesViewModel by viewModel { parametersOf(getStartParams<ReviewDamagesStartParams>()) }

    /**
     * The lazy delegates keep a single instance of each helper, so the plugin returned from
     * createExtraBehaviors is the same object that bindState and onBeforeViewRestore configure
     * later.
     */
    private val dataAdapter by lazy { createDataAdapter() }

    private val decorator by lazy { createDecorator() }

    private val errorPlugin by lazy { createErrorPlugin() }

    private val routerPlugin by lazy { createRouterPlugin() }

    private val scrollListener by lazy { createScrollListener() }

    /**
     * [recyclerContentInsetPlugin] - инсет снизу для списка повреждений, когда
     * [FragmentReviewDamagesBinding.secondFrame] скрыт
     * [headerContentInsetPlugin] - инсет только снизу для [FragmentReviewDamagesBinding.secondFrame]
     */
    private val recyclerContentInsetPlugin by lazy { createRecyclerContentInsetPlugin() }
    private val headerContentInsetPlugin by lazy { createHeaderContentInsetPlugin() }

    override val modules: List<Module> = listOf(
        ReviewDamagesFeatureModule.createModule({ this }) { extraBottomContainer.id },
    )

    override fun createExtraBehaviors(): List<ScreenPlugin> = listOf(
        routerPlugin,
        errorPlugin,
        recyclerContentInsetPlugin,
        headerContentInsetPlugin,
    )

    override fun onViewRestore() {
        super.onViewRestore()

        // Both collections are bound to viewLifecycleOwner, so they end together with the view and
        // start again when the view is restored.
        viewModel.viewState.observeFlow(viewLifecycleOwner) { bindState(it) }
        viewModel.commands.observeFlow(viewLifecycleOwner) { handleCommand(it) }
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        // Initial loading is requested from this hook, while a refresh is requested separately in
        // onSheetReady.
        viewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()

        // The callback returns the value of onBackPressed, which is always true after asking the
        // view model to close.
        activity?.addBackPressedCallback(this) { onBackPressed() }

        // The footer frame gets only a bottom inset, which it needs because it sits at the bottom
        // of the sheet.
        headerContentInsetPlugin
            .attachContentView(viewBinding.secondFrame)
            .enableBottomInsetsOnly()

        extraBottomContainer.apply {
            elevation = getDimenFloat(R.dimen.c)
            background = null
        }

        with(viewBinding) {
            toolbar.setOnActionCloseClickListener { onCloseClicked() }
            actionButton.setThrottledClickListener { onFooterClicked() }

            with(recyclerView) {
                adapter = dataAdapter
                layoutManager = PreCacheVerticalLinearLayoutManager(context)
                setupDefaults()
            }
        }
    }

    override fun onSheetReady() {
        super.onSheetReady()
        viewModel.onDataChanged()
    }

    override fun onStart() {
        super.onStart()
        with(viewBinding) {
            // Adding here and removing in onStop keeps the pair balanced. Without that, each
            // restart would stack another listener and another decoration on the same
            // RecyclerView.
            recyclerView.addOnScrollListener(scrollListener)
            recyclerView.addItemDecoration(decorator)
        }
    }

    override fun onStop() {
        super.onStop()
        with(viewBinding) {
            recyclerView.removeOnScrollListener(scrollListener)
            recyclerView.removeItemDecoration(decorator)
        }
    }

    // region Interaction

    private fun onBackPressed(): Boolean {
        viewModel.onCloseClick()
        return true
    }

    private fun onCloseClicked() {
        viewModel.onCloseClick()
    }

    private fun onFooterClicked() {
        // The footer button triggers the same close request as the toolbar and back press.
        viewModel.onCloseClick()
    }

    // endregion

    // region ViewState

    private fun bindState(viewState: ReviewDamagesViewState) {
        // Items are replaced on every emitted state, not appended.
        dataAdapter.updateItems(viewState.uiItems)

        viewBinding.secondFrame.setVisible(viewState.acceptAction)

        // The list receives a bottom inset only while the footer is hidden. When acceptAction is
        // true, for example, the footer is visible and the list's bottom inset is off, so the
        // inset is not applied twice. The first flag is always passed as false.
        recyclerContentInsetPlugin
            .attachContentView(viewBinding.recyclerView)
            .setInsetsEnabled(false, isBottomInsetsEnabled = !viewState.acceptAction)
    }

    // endregion

    // region ViewCommand

    private fun handleCommand(command: ReviewDamagesViewCommand) {
        // The when statement covers HideSheet and ShowError.
        when (command) {
            is ReviewDamagesViewCommand.HideSheet -> hide()

            is ReviewDamagesViewCommand.ShowError -> {
                errorPlugin.showError(
                    uiError = command.uiError,
                    onActionClick = command.onActionClick,
                )
            }
        }
    }

    // endregion

    private fun createHeaderContentInsetPlugin() =
        ContentInsetScreenPlugin()

    private fun createRecyclerContentInsetPlugin() =
        ContentInsetScreenPlugin()

    private fun createDataAdapter() =
        ReviewDamagesAdapter(clickAction = { (it as? ClickData)?.let(viewModel::onItemClick) })

    private fun createDecorator() =
        ReviewDamagesDecorator(context = requireContext())

    private fun createErrorPlugin() = ErrorScreenPlugin(
        onDismiss = ::onRetry,
        style = DialogStyle.Sheet,
        contextProvider = ::provideContext,
    )

    /**
     * Closing the error dialog goes through onViewReady, which hides the sheet while the load has
     * failed; the dialog's retry action reloads through the view model's command.
     */
    private fun onRetry() = viewModel.onViewReady()

    /**
     * This returns the nullable Fragment.context, so it gives null once the fragment is detached.
     */
    private fun provideContext() = context

    private fun createRouterPlugin() = RouterScreenPlugin(
        pathDispatcherProvider = ::resolvePathDispatcher,
        routerProvider = ::resolveRouter,
    )

    private fun resolvePathDispatcher(): PathDispatcher<ReviewDamagesPath> {
        // The path dispatcher is looked up in Koin under a type qualifier for ReviewDamagesPath.
        return get(TypeQualifier(ReviewDamagesPath::class))
    }

    private fun resolveRouter(): Router<ReviewDamagesPath> {
        // The ReviewDamagesRouter binding is returned as a Router<ReviewDamagesPath>, which the
        // router plugin expects.
        return get<ReviewDamagesRouter>()
    }

    private fun createScrollListener(): RecyclerView.OnScrollListener {
        val bottomExtraPadding = dimenPx(R.dimen.f)
        val bottomExtraElevation = dimenPx(R.dimen.a).toFloat()
        return object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Padding is added only while the list is at its top, meaning it cannot scroll up.
                // Once the user scrolls down, the padding of firstFrame drops to 0 on both the
                // left and the right. Top and bottom padding are always reset to 0.
                val horizontalPadding = if (recyclerView.canScrollVertically(-1)) {
                    0
                } else {
                    bottomExtraPadding
                }

                viewBinding.firstFrame.setPadding(horizontalPadding, 0, horizontalPadding, 0)

                // The footer is raised while more content lies below it and is flattened at the
                // end of the list, where nothing scrolls under it.
                viewBinding.secondFrame.elevation = if (recyclerView.canScrollVertically(1)) {
                    bottomExtraElevation
                } else {
                    0f
                }
            }
        }
    }

    companion object {

        fun create(startParams: ReviewDamagesStartParams): Fragment {
            // This is the way to pass start parameters: getStartParams reads them back from these
            // arguments when the view model is created.
            return ReviewDamagesFragment().apply { arguments = startParams.toBundle() }
        }
    }
}
