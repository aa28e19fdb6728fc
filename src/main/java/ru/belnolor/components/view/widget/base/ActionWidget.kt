/*
 * Routes click data either to a widget-local handler or to a shared CommonActionProcessor taken
 * from Koin. Actions are sent through the same path by wrapping them in ClickData.
 */
package ru.belnolor.components.view.widget.base

import android.content.Context
import android.util.AttributeSet
import org.koin.core.component.inject
import org.koin.core.module.Module
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.core.BaseWidget
import ru.belnolor.util.android.utils.recycler.ClickData

open class ActionWidget constructor(
    context: Context,
    attrs: AttributeSet? = null,
    screenModules: List<Module> = emptyList(),
) : BaseWidget(context, attrs, screenModules) {

    /**
     * Subclasses set this to receive every click, including Ok ones.
     */
    protected var innerClickAction: ((ClickData) -> Unit)? = null

    private val commonActionProcessor by inject<CommonActionProcessor>()

    fun dispatchAction(action: UiBlockAction) {
        dispatchClick(ClickData(payload = action))
    }

    fun dispatchClick(data: ClickData) {
        // Without a local handler, everything except Ok goes to the shared processor
        if (innerClickAction == null && data.payload !is UiBlockAction.Ok) {
            commonActionProcessor.dispatchAction(data)
        } else {
            // Reached when a handler is set, or for Ok with none; in that second case the safe
            // call does nothing, so Ok is dropped.
            innerClickAction?.invoke(data)
        }
    }
}
