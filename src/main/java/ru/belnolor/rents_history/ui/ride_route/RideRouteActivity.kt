/*
 * Shows a ride's route on a map, together with a page header that holds a date picker chip, a date
 * switcher and a list of action buttons. The activity reports clicks, inset changes, header height
 * and map events to RideRouteViewModel. It draws the view model's state as it arrives and carries
 * out its one-off commands, sending the map commands straight on to the map widget. The intent's
 * start params go to the view model and also choose the map's first camera area. onCreate applies
 * insets, wires the UI and subscribes to the view model, and only after that calls onInit.
 */
package ru.belnolor.rents_history.ui.ride_route

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ContentInsetScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.components.view.actions_group.ActionsView
import ru.belnolor.components.view.actions_group.ListActionsView
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.navigation.Router
import ru.belnolor.core.navigation.getStartParams
import ru.belnolor.core.navigation.putParams
import ru.belnolor.core.viewmodel.extensions.observeFlow
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.belnolor_core.ui.DeliBaseActivity
import ru.belnolor.map_new.domain.commands.MoveMapCommand
import ru.belnolor.map_new.domain.commands.SetPaddingCommand
import ru.belnolor.map_new.domain.commands.ShowMarkersCommand
import ru.belnolor.map_new.domain.commands.ShowPolylineCommand
import ru.belnolor.map_new.navigation.DeliMapStartParams
import ru.belnolor.map_new.navigation.DeliMapStartParams.InitialLocation
import ru.belnolor.map_new.ui.DeliMapWidget
import ru.belnolor.rents_history.R
import ru.belnolor.rents_history.databinding.ActivityRideRouteBinding
import ru.belnolor.rents_history.di.RideRouteFeatureModule
import ru.belnolor.rents_history.navigation.RideRoutePath
import ru.belnolor.rents_history.navigation.RideRouteRouter
import ru.belnolor.rents_history.presentation.ride_route.RideRouteViewCommand
import ru.belnolor.rents_history.presentation.ride_route.RideRouteViewModel
import ru.belnolor.rents_history_api.navigation.RideRouteStartParams
import ru.belnolor.util.android.extensions.setInsetsListener
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.plugins.ScreenPlugin

class RideRouteActivity : DeliBaseActivity(R.layout.activity_ride_route) {

  companion object {

    /**
     * Builds the intent for this screen; putParams attaches the params and getStartParams reads
     * them back in startParams.
     */
    fun createIntent(context: Context, params: RideRouteStartParams): Intent =
      Intent(context, RideRouteActivity::class.java).putParams(params)
  }

  /**
   * Nullable because getStartParams may return no params; it is read lazily on first use, by the
   * view model factory or by createMapWidget.
   */
  private val startParams: RideRouteStartParams? by lazy { getStartParams() }
  /**
   * Koin's parametersOf hands the start params, possibly null, to the view model's constructor.
   */
  private val viewModel by viewModel<RideRouteViewModel> { parametersOf(startParams) }
  private val viewBinding: ActivityRideRouteBinding by viewBinding(ActivityRideRouteBinding::bind)
  /**
   * Errors show as sheet-style dialogs, and the context provider returns this activity when it is
   * called.
   */
  private val errorPlugin by lazy {
    ErrorScreenPlugin(
      style = DialogStyle.Sheet,
      contextProvider = { this }
    )
  }
  /**
   * Both the dispatcher, found by a type qualifier for RideRoutePath, and the router are fetched
   * from Koin inside lambdas, so they are only resolved when the plugin calls them.
   */
  private val routerPlugin by lazy {
    RouterScreenPlugin(
      { get<PathDispatcher<RideRoutePath>>(qualifier = TypeQualifier(RideRoutePath::class)) },
      { get<RideRouteRouter>() }
    )
  }
  private val contentInsetPlugin by lazy { ContentInsetScreenPlugin() }

  /**
   * Building this list at construction reads the three lazy plugin properties, so the plugins are
   * created along with the activity.
   */
  override val plugins: List<ScreenPlugin> =
    listOf(errorPlugin, routerPlugin, contentInsetPlugin)
  /**
   * The module receives the activity and the container id as lambdas rather than as values.
   */
  override val modules = listOf(
    RideRouteFeatureModule.createModule(
      activity = { this@RideRouteActivity },
      containerId = { R.id.fragment_container })
  )

  private val actionsView: ActionsView by lazy { ListActionsView(this) }
  /**
   * Lazy, so startParams is read and the first camera area is chosen when initUi first adds the
   * widget.
   */
  private val mapWidget: DeliMapWidget by lazy { createMapWidget() }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    contentInsetPlugin.attachContentView(viewBinding.contentFrame).enableBottomInsetsOnly()
    initUi()
    observeViewModel()
    viewModel.onInit()
  }

  private fun observeViewModel() {
    // The header is collapsed again on every state update, so a new state undoes any expansion the
    // user made.
    viewModel.getViewStateLiveData().observeNotNull(this) { state ->
      viewBinding.dateSwitcher.setData(state.dateSwitcherUiData)
      viewBinding.pageHeader.setExpanded(false)
      viewBinding.pageHeader.setData(state.pageHeaderData)
      viewBinding.loaderView.setVisible(state.isMapLoaderEnabled)
      viewBinding.topFrame.setVisible(!state.isTransparentHeaderEnabled)
    }
    viewModel.getCommands().observeFlow(this) { command ->
      when (command) {
        is RideRouteViewCommand.ShowError -> showError(command)
        is RideRouteViewCommand.ShowDatePickerDialog -> showDatePickerDialog(command)
        is RideRouteViewCommand.MoveCamera -> moveCamera(command)
        is RideRouteViewCommand.ShowPolyline -> showPolyline(command)
        is RideRouteViewCommand.ShowMarkers -> showMarkers(command)
        is RideRouteViewCommand.ShowButton -> showButton(command)
        is RideRouteViewCommand.SetMapPadding -> setMapPadding(command)
      }
    }
  }

  private fun initUi() {
    viewBinding.apply {
      // The top and bottom insets of the map container are sent to the view model.
      bottomFrame.setInsetsListener { insets ->
        viewModel.onInsetsChanged(insets.top, insets.bottom)
      }
      // Clearing the frame first leaves the map widget as its only child.
      bottomFrame.removeAllViews()
      bottomFrame.addView(mapWidget)
      pageHeader.setRightChipClickListener(viewModel::onDatePickerClick)
      pageHeader.setLeftChipClickListener(viewModel::onBackClick)
      // The date switcher and the action buttons both report through onItemClick.
      dateSwitcher.setOnClickListener(viewModel::onItemClick)
      actionsView.setOnActionClickListener { viewModel.onItemClick(it) }
      contentFrame.removeAllViews()
      contentFrame.addView(actionsView)
      pageHeader.onHeadHeightChanged = { viewModel.onSheetHeightChanged(it) }
    }
  }

  private fun createMapWidget(): DeliMapWidget {
    // Frame the route's known endpoints; fall back to the user's location when none are known
    val pathPoints = listOfNotNull(
      startParams?.rideRoutePath?.pinStart?.position,
      startParams?.rideRoutePath?.pinFinish?.position
    )
    // If only pinFinish has a position, pathPoints holds one point and the map frames that point;
    // if neither pin has one, the camera starts at the user's location.
    val initialLocation = if (pathPoints.isNotEmpty()) {
      InitialLocation.CustomArea(pathPoints)
    } else {
      InitialLocation.CurrentUser
    }
    return DeliMapWidget(
      context = this,
      params = DeliMapStartParams(
        initialLocation,
        allowRotate = true
      )
    ).apply {
      // Map readiness is reported through the same onRetry entry point that the view model uses
      // for retries.
      setOnMapReadyListener { viewModel.onRetry() }
      setOnMapObjectClickListener { viewModel.onMapObjectClick(it) }
    }
  }

  private fun moveCamera(cmd: RideRouteViewCommand.MoveCamera) {
    // The zoom is always 15, whatever the command carries.
    mapWidget.sendCommand(
      MoveMapCommand(
        coordinates = cmd.coordinates,
        animate = cmd.animated,
        zoom = 15f
      )
    )
  }

  private fun setMapPadding(cmd: RideRouteViewCommand.SetMapPadding) {
    mapWidget.sendCommand(
      SetPaddingCommand(cmd.left, cmd.top, cmd.right, cmd.bottom)
    )
  }

  private fun showButton(cmd: RideRouteViewCommand.ShowButton) {
    actionsView.submitItems(cmd.buttonsUiData)
    // An empty button list hides the whole content frame.
    viewBinding.contentFrame.setVisible(cmd.buttonsUiData.isNotEmpty())
  }

  private fun showDatePickerDialog(cmd: RideRouteViewCommand.ShowDatePickerDialog) {
    // DatePickerDialog counts months from zero (January is 0); the month passes to onDateSelected
    // unchanged, and selectedMonth must use the same count.
    DatePickerDialog(this, { view, year, month, day ->
      viewModel.onDateSelected(year, month, day)
    }, cmd.uiData.selectedYear, cmd.uiData.selectedMonth, cmd.uiData.selectedDay).apply {
      // DatePicker reads these bounds as milliseconds since the epoch.
      datePicker.minDate = cmd.uiData.minDate
      datePicker.maxDate = cmd.uiData.maxDate
      show()
    }
  }

  private fun showError(cmd: RideRouteViewCommand.ShowError) {
    errorPlugin.showError(cmd.uiError, cmd.onActionClick, dismissAction = cmd.dismissAction)
  }

  private fun showMarkers(cmd: RideRouteViewCommand.ShowMarkers) {
    // The command's id and options are sent to the map unchanged.
    mapWidget.sendCommand(
      ShowMarkersCommand(
        id = cmd.id,
        options = cmd.options
      )
    )
  }

  private fun showPolyline(cmd: RideRouteViewCommand.ShowPolyline) {
    mapWidget.sendCommand(
      ShowPolylineCommand(
        id = cmd.id,
        options = cmd.options
      )
    )
  }
}
