/*
 * Lays out action tiles in a flexbox from view-model state and carries out one-off view-model
 * commands by showing messages, dialogs and modals or starting the problems flow. Observers are
 * registered when the widget is attached to a window and removed when it is detached. Tile clicks
 * send the command of the tile's latest bound model to the view model, and dispatch lets outside
 * callers send commands directly. The view model is taken from the hosting activity, so tiles and
 * commands come from state shared at activity scope.
 */
package ru.belnolor.car.ui.common.view.actions

import adapters.ClickData
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import carmodels.ActionCommand
import carmodels.ActionUiModel
import carresources.LayoutRes
import carresources.ViewIdRes
import carstate.WidgetCommand
import carstate.WidgetStateHolder
import com.google.android.flexbox.FlexboxLayout
import di.CarModules
import dialogbuttons.DialogAction
import dialogs.DialogHelper
import dialogs.DialogPresets
import java.util.WeakHashMap
import lists.AdapterFactory
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinApiExtension
import org.koin.core.component.inject
import problems.ProblemsStarter
import ru.belnolor.car.presentation.common.actions.CarActionsViewModel
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.core.BaseWidget
import views.inflateLayout
import widgets.clicks

@KoinApiExtension
class CarActionsWidget(
    context: Context,
    attrs: AttributeSet? = null
) :
    BaseWidget(context, attrs, listOf(CarModules.Actions.module())) {

    private val problemsStarter by inject<ProblemsStarter>()
    private val dialogHelper by inject<DialogHelper>()

    /**
     * The cast runs at construction and throws if the context is not an AppCompatActivity, for
     * example a wrapping themed context.
     */
    private val viewModel by (context as AppCompatActivity).viewModel<CarActionsViewModel>()

    private val titledDialogPlugin by lazy {
        // Button clicks in the titled dialog are routed to handleButtonClick.
        DialogScreenPlugin({ context }, DialogPresets.Titled, listOf(DialogAction(this::handleButtonClick)))
    }
    private val modalDialogPlugin by lazy {
        DialogScreenPlugin({ context }, DialogPresets.Modal)
    }

    init {
        inflateLayout(LayoutRes.carActions)
    }

    /**
     * Reading the lazy plugins here creates both plugins during construction.
     */
    override val screenPlugins = listOf(titledDialogPlugin, modalDialogPlugin)

    fun dispatch(command: ActionCommand) = viewModel.handle(command)

    private fun handleButtonClick(clickData: ClickData) {
        // Only a click with no value closes the titled dialog; clicks that carry a value are
        // ignored here.
        if (clickData.value == null) titledDialogPlugin.hide()
    }

    /**
     * Each observer is a single lazy instance, so removeObserver on detach gets the same object
     * that was registered on attach.
     */
    private val stateObserver by lazy {
        Observer<WidgetStateHolder> {
            // Every state replaces the whole tile list with the holder's items.
            dataAdapter.setItems(it.items())
        }
    }
    private val commandObserver by lazy {
        Observer<WidgetCommand> {
            when (it) {
                is WidgetCommand.ShowMessage -> {
                    titledDialogPlugin.showMessage(it.message)
                }
                is WidgetCommand.ShowDialog -> {
                    dialogHelper.showDialog(titledDialogPlugin, it.message)
                }
                is WidgetCommand.StartProblems -> {
                    problemsStarter.start(context)
                }
                is WidgetCommand.ShowModal -> {
                    modalDialogPlugin.showModal(it.title, it.message)
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Attach and detach pair up, so a widget that is detached and attached again registers its
        // observers once more after they were removed.
        viewModel.state.observe(lifecycleOwner, stateObserver)
        viewModel.commands.observe(lifecycleOwner, commandObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewModel.state.removeObserver(stateObserver)
        viewModel.commands.removeObserver(commandObserver)
    }

    /**
     * Tiles are held as weak keys, so views dropped by the adapter can be collected without being
     * removed from this map.
     */
    private val boundModels = WeakHashMap<CarActionView, ActionUiModel>()

    private val dataAdapter by lazy {
        AdapterFactory<CarActionView, ActionUiModel>(
                { findViewById<FlexboxLayout>(ViewIdRes.actionsContainer) },
                { parent, model ->
                    CarActionView(parent.context).apply {
                        // The click handler uses the model most recently bound to this view;
                        // rebinding through the third lambda updates it along with the content.
                        boundModels[this] = model
                        clicks {
                            // The lookup runs at click time. If the view has no entry, it falls
                            // back to the model the tile was created with.
                            viewModel.onActionClicked((boundModels[this@apply] ?: model).command())
                        }

                        bind(model)
                    }
                },
                { v, m ->
                    boundModels[v] = m
                    // The map is updated before rebinding, so the next click on this reused tile
                    // sends the new model's command.
                    v.bind(m)
                }
        )
    }
}
