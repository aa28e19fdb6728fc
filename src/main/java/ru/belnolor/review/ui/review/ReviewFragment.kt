/*
 * Shows a review screen inside a bottom sheet: a recycler list, an actions panel, a loader and a
 * torch button. Koin supplies the view model (built with the start params), the camera uploader,
 * the router and the path dispatcher, while a set of screen plugins handles dialogs, errors,
 * navigation, permissions and insets. The view model drives the screen through three LiveData
 * streams (full state, rent head state and one-shot commands), observed from onViewRestore. Views
 * are set up in onBeforeViewRestore, onSheetReady starts the view model, and the scroll listeners
 * and drawer lock follow onStart and onStop.
 */
package ru.belnolor.review.ui.review

import android.app.Activity
import android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.camera.domain.interactor.CameraUploader
import ru.belnolor.camera_review.domain.entity.ReviewCameraType
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ContentInsetScreenPlugin
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.components.recycler.PreCacheVerticalLinearLayoutManager
import ru.belnolor.components.sheets.single_sheet.SheetLockState
import ru.belnolor.components.sheets.single_sheet.SheetLockStrategy
import ru.belnolor.components.sheets.single_sheet.SingleSheetFragment
import ru.belnolor.components.view.delegate.ProgressBarViewDelegate
import ru.belnolor.components.view.listeners.ContentEndScrollListener
import ru.belnolor.components.view.listeners.HeadScrollListener
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.navigation.Router
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.drawer.ui.DrawerOwner
import ru.belnolor.review.R
import ru.belnolor.review.databinding.FragmentReviewBinding
import ru.belnolor.review.di.review.ReviewFeatureModule
import ru.belnolor.review.navigation.ReviewPath
import ru.belnolor.review.navigation.ReviewRouter
import ru.belnolor.review.navigation.params.ReviewStartParams
import ru.belnolor.review.presentation.review.ReviewRentViewState
import ru.belnolor.review.presentation.review.ReviewViewCommand
import ru.belnolor.review.presentation.review.ReviewViewModel
import ru.belnolor.review.presentation.review.ReviewViewState
import ru.belnolor.review.ui.review.adapter.ReviewAdapter
import ru.belnolor.review.ui.review.decorator.ReviewDecorator
import ru.belnolor.util.android.data.permission.PermissionData
import ru.belnolor.util.android.extensions.*
import ru.belnolor.util.android.plugins.MultiplePermissionResult
import ru.belnolor.util.android.plugins.PermissionsScreenPlugin
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.util.android.plugins.SinglePermissionResult
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.extensions.orFalse

/**
 * Instances come from newInstance, which puts the start params into the arguments that startParams
 * later reads.
 */
internal class ReviewFragment : SingleSheetFragment(
  R.layout.a,
  statusBarIconsStrategy = SingleSheetFragment.StatusBarIconsStrategy.WhiteIfWasWhite,
) {

  /**
   * The module gets lambdas, so this fragment and the id of extraBottomContainer are read only
   * when the module calls them, not when this list is built.
   */
  override val modules: List<Module> = listOf(
    ReviewFeatureModule.createModule(
      parent = { this },
      containerId = { extraBottomContainer.id },
    ),
  )

  /**
   * These are the same lazy instances that handleCommand uses, so commands and the plugin
   * machinery act on the same dialogs and permission callers.
   */
  override fun createExtraBehaviors(): List<ScreenPlugin> =
    listOf(
      sheetDialogPlugin,
      errorPlugin,
      titledDialogPlugin,
      routerPlugin,
      singlePermissionPlugin,
      multiplePermissionsPlugin,
      contentInsetPlugin
    )

  /**
   * The factory receives startParams through createParametersHolder; startParams is nullable, so
   * null can reach the view model.
   */
  private val viewModel: ReviewViewModel by viewModel(
    parameters = { createParametersHolder(this) }
  )

  /**
   * The type qualifier picks the uploader bound to ReviewCameraType; it is started in
   * onBeforeViewRestore.
   */
  private val cameraUploader: CameraUploader by inject(
    qualifier = TypeQualifier(ReviewCameraType::class)
  )

  private val startParams: ReviewStartParams? by lazy { requireStartParams() }
  /**
   * Elevation given to frameLayout by updateElevation while the list is not scrolled to its end.
   */
  private val elevationDimen: Float by lazy { resources.getDimension(R.dimen.a) }
  /**
   * Clicks reach the view model only when the payload is a ClickData; the safe cast drops any
   * other payload.
   */
  private val dataAdapter: ReviewAdapter by lazy { ReviewAdapter { (it as? ClickData)?.let(viewModel::onActionClick) } }
  private val layoutManager: PreCacheVerticalLinearLayoutManager by lazy {
    PreCacheVerticalLinearLayoutManager(requireContext()).apply {
      // Children go back to the recycled pool when the RecyclerView detaches from its window.
      recycleChildrenOnDetach = true
    }
  }
  private val headScrollListener: HeadScrollListener by lazy { HeadScrollListener(layoutManager) }
  /**
   * Created eagerly rather than lazily; it reports whether the list is at its end so
   * updateElevation can flatten or raise the actions frame.
   */
  private val contentEndScrollListener: ContentEndScrollListener =
    ContentEndScrollListener { onAtContentEnd -> updateElevation(onAtContentEnd) }

  private val recycledViewPool: RecyclerView.RecycledViewPool by lazy { RecyclerView.RecycledViewPool() }

  /**
   * Registered at construction, because the Activity Result API requires registration before the
   * fragment is created.
   */
  private val startActivityLauncher: ActivityResultLauncher<Intent> =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onActivityResult(result) }

  private val viewBinding: FragmentReviewBinding by viewBinding(FragmentReviewBinding::bind, R.id.L)

  /**
   * Handles ShowDialog, UpdateDialog and HideDialog; when its stack runs empty, the view model is
   * told through onDialogsResetFlag.
   */
  private val sheetDialogPlugin: DialogScreenPlugin by lazy {
    DialogScreenPlugin(
      contextProvider = { context },
      style = DialogStyle.Sheet,
      viewDelegates = listOf(ProgressBarViewDelegate()),
      onReachedStackEnd = { viewModel.onDialogsResetFlag() },
    )
  }
  private val titledDialogPlugin: DialogScreenPlugin by lazy {
    DialogScreenPlugin(
      contextProvider = { context },
      style = DialogStyle.Titled
    )
  }
  private val errorPlugin: ErrorScreenPlugin by lazy {
    ErrorScreenPlugin(style = DialogStyle.Sheet, contextProvider = { context })
  }
  private val routerPlugin: RouterScreenPlugin<ReviewPath> by lazy {
    RouterScreenPlugin(
      pathDispatcherProvider = { pathDispatcher },
      routerProvider = { router },
    )
  }
  /**
   * Each permission plugin forwards its result to its own view model method: single results to
   * onPermissionResult, lists to onPermissionsUpdated.
   */
  private val singlePermissionPlugin: PermissionsScreenPlugin by lazy {
    PermissionsScreenPlugin(
      resultCaller = { this },
      permissionResult = SinglePermissionResult { data -> onSinglePermissionResult(data) },
    )
  }
  private val multiplePermissionsPlugin: PermissionsScreenPlugin by lazy {
    PermissionsScreenPlugin(
      resultCaller = { this },
      permissionResult = MultiplePermissionResult { data -> onMultiplePermissionResult(data) },
    )
  }
  private val contentInsetPlugin: ContentInsetScreenPlugin by lazy {
    ContentInsetScreenPlugin()
  }

  /**
   * A getter with no backing field, so every read resolves the dispatcher from Koin again.
   */
  private val pathDispatcher: PathDispatcher<ReviewPath>
    get() = get(qualifier = TypeQualifier(ReviewPath::class))

  /**
   * Resolved as ReviewRouter on every read and exposed as a plain Router<ReviewPath>.
   */
  private val router: Router<ReviewPath>
    get() = get<ReviewRouter>()

  /**
   * The observers are tied to viewLifecycleOwner, so they end with the view and are added again on
   * the next restore.
   */
  override fun onViewRestore() {
    super.onViewRestore()
    viewModel.viewStateLiveData.observeNotNull(viewLifecycleOwner) { viewState ->
      renderViewState(viewState)
    }
    viewModel.rentViewStateLiveData.observeNotNull(viewLifecycleOwner) { viewState ->
      renderRentState(viewState)
    }
    viewModel.commandLiveEvent.observeNotNull(viewLifecycleOwner) { command ->
      handleCommand(command)
    }
  }

  override fun onBeforeViewRestore() {
    // This runs before the base restore; when startParams or its animated flag is null, orFalse
    // turns it into false.
    setStartExpanded(startParams?.animated.orFalse())
    super.onBeforeViewRestore()
    // Only bottom insets are applied to the actions frame.
    contentInsetPlugin.attachContentView(viewBinding.frameLayout)
      .enableBottomInsetsOnly()
    extraBottomContainer.apply {
      val elevation = getDimenFloat(R.dimen.c)
      setElevation(elevation)
    }
    // Called on every view restore, not once per fragment.
    cameraUploader.start()
    // The callback lives as long as the view; handleBack passes the close to the view model.
    activity?.addBackPressedCallback(viewLifecycleOwner) { handleBack() }
    viewBinding.reviewActionsView.apply {
      setOnCancelClickListener { viewModel.onTitleInfoClicked() }
      setOnRideClickListener { viewModel.onRetryRequested() }
    }
    viewBinding.recyclerView.apply {
      layoutManager = this@ReviewFragment.layoutManager
      adapter = dataAdapter
      // The pool belongs to the fragment, so it outlives any single view and is handed to each new
      // RecyclerView.
      setRecycledViewPool(recycledViewPool)
      addItemDecoration(ReviewDecorator(requireContext()))
      disableItemAnimations()
    }
    viewBinding.imageView.setOnClickListener { viewModel.onTorchToggled() }
  }

  /**
   * Hiding the sheet, by any route, is reported to the view model as an exit.
   */
  override fun onHidden() {
    viewModel.onExitClicked()
  }

  /**
   * The view model starts its work only once the sheet is ready, not when the view is created.
   */
  override fun onSheetReady() {
    super.onSheetReady()
    viewModel.onInit()
  }

  override fun onStart() {
    super.onStart()
    (activity as? DrawerOwner)?.setLocked(true)
    with(viewBinding.recyclerView) {
      // The listeners are added here and removed in onStop, so repeated start cycles never
      // register them twice.
      addOnScrollListener(headScrollListener)
      addOnScrollListener(contentEndScrollListener)
    }
  }

  override fun onStop() {
    super.onStop()
    (activity as? DrawerOwner)?.setLocked(false)
    with(viewBinding.recyclerView) {
      removeOnScrollListener(headScrollListener)
      removeOnScrollListener(contentEndScrollListener)
    }
  }

  override fun initUi() {
    super.initUi()
    // After every view setup the sheet stays locked against user drags; only CollapseSheet unlocks it.
    applyLockState(SheetLockState(true, SheetLockStrategy.LockSheet))
  }

  companion object {

    fun newInstance(params: ReviewStartParams): Fragment {
      return ReviewFragment().apply { arguments = params.toBundle() }
    }
  }

  private fun renderViewState(viewState: ReviewViewState) {
    // The whole list is replaced from the full state, while renderRentState touches only the head
    // item.
    dataAdapter.updateItems(viewState.reviewUiData)
    // The actions (cancel, start the ride) show once loading is over, the loader while it lasts.
    viewBinding.frameLayout.setVisible(!viewState.loading)
    viewBinding.shineLoaderView.setVisible(viewState.loading)
    // For example, while loading the torch button shows on any device; after loading it stays only
    // where smallestScreenWidthDp is below 600.
    viewBinding.imageView.setVisible(viewState.loading || !requireContext().isTablet)
    viewBinding.reviewActionsView.setData(viewState.actionsUiData)
  }

  private fun renderRentState(rentState: ReviewRentViewState) {
    // Only the head item, which carries the rent (car, timer), is updated, not the whole list.
    dataAdapter.updateItem(rentState.head)
  }

  private fun handleCommand(viewCommand: ReviewViewCommand) {
    when (viewCommand) {
      is ReviewViewCommand.CollapseSheet -> {
        with(viewModel) {
          // State observers are dropped before hiding, so no later state re-renders the list
          // during the collapse; commands are still observed.
          viewStateLiveData.removeObservers(viewLifecycleOwner)
          rentViewStateLiveData.removeObservers(viewLifecycleOwner)
        }
        // The sheet is kept locked by initUi; it has to be unlocked here, otherwise hide()
        // would run against a locked sheet.
        applyLockState(SheetLockState(false, SheetLockStrategy.LockSheet))
        hide()
      }
      is ReviewViewCommand.RequestPermissions -> multiplePermissionsPlugin
        .requestPermissions(viewCommand.permissionList)
      is ReviewViewCommand.RequestPermission -> singlePermissionPlugin
        .requestPermission(viewCommand.permission)
      // Asks the system to turn Bluetooth on; the answer comes back to onActivityResult.
      ReviewViewCommand.RequestBleTurnOn -> startActivityLauncher
        .launch(Intent(ACTION_REQUEST_ENABLE))
      is ReviewViewCommand.UpdateTorchIcon -> setTorchIcon(viewCommand.isTorchEnabled)
      is ReviewViewCommand.ShowError -> errorPlugin.showError(
        viewCommand.uiError,
        viewCommand.onActionClick,
        dismissAction = viewCommand.dismissAction,
      )
      is ReviewViewCommand.ShowDialog -> sheetDialogPlugin.showItems(
        data = viewCommand.uiData,
        clickAction = viewCommand.clickAction,
      )
      is ReviewViewCommand.ShowTitledDialog -> titledDialogPlugin.showTitledDialog(
        viewCommand.data,
        viewCommand.clickAction,
      )
      is ReviewViewCommand.UpdateDialog -> sheetDialogPlugin.updateData(viewCommand.uiData)
      is ReviewViewCommand.HideDialog -> sheetDialogPlugin.dismissDialog()
    }
  }

  /**
   * Always returns true after handing the close to the view model.
   */
  private fun handleBack(): Boolean {
    viewModel.onCloseClicked()
    return true
  }

  private fun onSinglePermissionResult(data: PermissionData) {
    viewModel.onPermissionResult(data)
  }

  private fun onMultiplePermissionResult(data: List<PermissionData>) {
    viewModel.onPermissionsUpdated(data)
  }

  /**
   * Enabled selects R.drawable.c and disabled selects R.drawable.b.
   */
  private fun setTorchIcon(isTorchEnabled: Boolean) = viewBinding.imageView.setImageResource(
    if (isTorchEnabled) R.drawable.c else R.drawable.b,
  )

  /**
   * Holds exactly one value, the start params, which the view model factory receives.
   */
  private fun createParametersHolder(fragment: ReviewFragment): ParametersHolder {
    return parametersOf(fragment.startParams)
  }

  private fun onActivityResult(result: ActivityResult) {
    // Only RESULT_OK resumes the paused action; a cancel or any other code leaves the view model
    // untouched.
    if (result.resultCode == Activity.RESULT_OK) {
      viewModel.onPausedActionResume()
    }
  }

  private fun updateElevation(onAtContentEnd: Boolean) {
    // For example, at the content end the frame drops to 0; anywhere else it takes elevationDimen.
    val elevation = if (onAtContentEnd) 0F else elevationDimen
    viewBinding.frameLayout.setElevation(elevation)
  }

}

/** A tablet: the smallest side is 600dp or more. */
private val Context.isTablet: Boolean
  get() = resources.configuration.smallestScreenWidthDp >= 600
