/*
 * A list view of car actions that keeps its data and logic in its own view model. bind sends data
 * in, the view model publishes the state and one-off commands, and the widget observes both only
 * while attached to a window. State updates redraw actionsView. Commands open a modal list dialog
 * or a sheet error through the two screen plugins. Item clicks travel back to the view model, so
 * the view only renders and forwards.
 */
package ru.belnolor.car.ui.common.view.actions.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.viewmodel.resolveViewModel
import ru.belnolor.car.R
import ru.belnolor.car.databinding.WidgetCarActionsBinding
import ru.belnolor.car.di.common.CarActionsFeatureModule
import ru.belnolor.car.presentation.common.actions.CarActionsViewCommand
import ru.belnolor.car.presentation.common.actions.CarActionsViewModel
import ru.belnolor.car.presentation.common.actions.CarActionsViewState
import ru.belnolor.car.presentation.common.data.CarActionsUiData
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.core.BaseWidget
import ru.belnolor.util.android.extensions.inflate
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.util.android.utils.recycler.ClickData

class CarActionsWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : BaseWidget(
    context,
    attrs,
    listOf(
        CarActionsFeatureModule.createModule()
    ),
) {

    /**
     * The binding is looked up by the root id inside the inflated layout, so it must not be read
     * before the inflate call in init.
     */
    private val viewBindingProperty = viewBinding(WidgetCarActionsBinding::bind, R.id.widget_car_actions_root)
    private val viewBinding: WidgetCarActionsBinding by viewBindingProperty
    /**
     * Casting the context means this widget can only be created with an AppCompatActivity context,
     * and any other context throws a ClassCastException. The view model is kept in that
     * activity's store under a key of this widget, so each widget has its own.
     */
    @OptIn(KoinInternalApi::class)
    private val viewModelHolder = (context as AppCompatActivity).let { activity ->
        lazy(LazyThreadSafetyMode.NONE) {
            // The lazy defers resolution until viewModel is first read, which happens in bind, on
            // attach or on a click. Mode NONE adds no locking, so it must only be read from one
            // thread.
            resolveViewModel(
                CarActionsViewModel::class,
                activity.viewModelStore,
                "${CarActionsViewModel::class.java.name}:${System.identityHashCode(this)}",
                activity.defaultViewModelCreationExtras,
                null,
                activity.getKoinScope(),
                null,
            )
        }
    }
    /**
     * The plugins take the widget's context. Each is built at most once.
     */
    private val modalDialogPluginHolder = lazy { createModalDialogPlugin(context) }
    private val errorPluginHolder = lazy { createErrorPlugin(context) }
    /**
     * Each observer is built once, so the same instance passed to observe is later found by
     * removeObserver.
     */
    private val stateObserverHolder = lazy { createStateObserver(this) }
    private val commandObserverHolder = lazy { createCommandObserver(this) }

    private val viewModel: CarActionsViewModel by viewModelHolder
    private val modalDialogPlugin by modalDialogPluginHolder
    private val errorPlugin by errorPluginHolder

    private val stateObserver by stateObserverHolder
    private val commandObserver by commandObserverHolder

    init {
        inflate(R.layout.widget_car_actions)
        // The clicked item's ClickData goes straight to the view model; the widget keeps no click
        // state of its own.
        viewBinding.actionsView.setOnClickListener { onItemClick(this, it) }
    }

    /**
     * Building this list reads both plugin properties, so both plugins are created during
     * construction rather than on first use.
     */
    override val screenPlugins: List<ScreenPlugin> = listOf(modalDialogPlugin, errorPlugin)

    fun bind(data: CarActionsUiData) {
        // Only the view model is updated here. actionsView changes when the state observer fires,
        // which needs the widget to be attached.
        viewModel.setUiData(data)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A LiveData observer added here gets the latest state once lifecycleOwner is active, so a
        // widget attached after bind still shows its items.
        viewModel.stateLiveData.observe(lifecycleOwner, stateObserver)
        viewModel.commandEvent.observe(lifecycleOwner, commandObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removing the observers on detach stops updates reaching a view that is off screen; the
        // next attach adds them again.
        viewModel.stateLiveData.removeObserver(stateObserver)
        viewModel.commandEvent.removeObserver(commandObserver)
    }

    companion object {

        private fun createErrorPlugin(context: Context): ErrorScreenPlugin {
            return ErrorScreenPlugin(
                style = DialogStyle.Sheet,
                contextProvider = { context },
            )
        }

        private fun createModalDialogPlugin(context: Context): DialogScreenPlugin {
            return DialogScreenPlugin(
                contextProvider = { context },
                style = DialogStyle.Modal,
            )
        }

        private fun createStateObserver(widget: CarActionsWidget): Observer<CarActionsViewState> {
            // Each new state replaces the whole item list in actionsView.
            return Observer { widget.viewBinding.actionsView.setUiItems(it.items) }
        }

        private fun createCommandObserver(widget: CarActionsWidget): Observer<CarActionsViewCommand> {
            return Observer { widget.handleCommand(it) }
        }

        /**
         * The companion helpers are static, so they take the widget explicitly to reach its
         * private view model and binding.
         */
        private fun onItemClick(widget: CarActionsWidget, clickData: ClickData) {
            widget.viewModel.onActionClicked(clickData)
        }
    }

    private fun handleCommand(cmd: CarActionsViewCommand) {
        // ShowDialog shows a list of items in the modal plugin with a click callback; ShowError
        // shows a sheet-style error with an action callback.
        when (cmd) {
            is CarActionsViewCommand.ShowDialog -> modalDialogPlugin.showItems(cmd.uiItems, cmd.clickAction)
            is CarActionsViewCommand.ShowError -> errorPlugin.showError(cmd.uiError, cmd.onActionClick)
        }
    }
}
