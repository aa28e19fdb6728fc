/*
 * Shows one action button whose look is chosen by the runtime type of the data given to setData.
 * Data goes through a ViewGroupAdapter into bindHolder, which maps each supported data class to
 * one lazily built view holder placed in the inflated frame and binds the data to it. Every holder
 * except the shine loading one sends clicks through handleClick to the inherited dispatchClick.
 * The layout must be inflated in init before the frame binding is first read.
 */
package ru.belnolor.components.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.data.ui.DelikitActionBlackUiData
import ru.belnolor.components.data.ui.DelikitActionBorderlessUiData
import ru.belnolor.components.data.ui.DelikitActionMintUiData
import ru.belnolor.components.data.ui.DelikitActionSmokyUiData
import ru.belnolor.components.data.ui.DelikitActionWhiteUiData
import ru.belnolor.components.data.ui.ShineLoadingButtonUiData
import ru.belnolor.components.data.ui.action_button.ActionButtonUiData
import ru.belnolor.components.databinding.ViewUiBlockFrameBinding
import ru.belnolor.components.view.delegate.DelikitActionBlackViewDelegate
import ru.belnolor.components.view.delegate.DelikitActionBorderlessViewDelegate
import ru.belnolor.components.view.delegate.DelikitActionMintViewDelegate
import ru.belnolor.components.view.delegate.DelikitActionSmokyViewDelegate
import ru.belnolor.components.view.delegate.DelikitActionWhiteViewDelegate
import ru.belnolor.components.view.delegate.ShineLoadingButtonViewDelegate
import ru.belnolor.components.view.delegate.action_button.ActionButtonViewDelegate
import ru.belnolor.components.view.widget.base.ActionWidget
import ru.belnolor.design_system.components.primary_button.delegate.PrimaryButtonUiData
import ru.belnolor.design_system.components.primary_button.delegate.PrimaryButtonViewDelegate
import ru.belnolor.design_system.components.secondary_button_main.delegate.SecondaryButtonMainUiData
import ru.belnolor.design_system.components.secondary_button_main.delegate.SecondaryButtonMainViewDelegate
import ru.belnolor.design_system.compose.buttons.ButtonComposeViewDelegate
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.util.android.extensions.disableParentClipping
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.utils.adapter.ViewGroupAdapter
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.TypedViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class ActionButtonWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ActionWidget(context, attrs) {

    /**
     * The binding is looked up from the view with id K0 on first access, so nothing may read it
     * before init has inflated the layout.
     */
    private val viewBinding by viewBinding(ViewUiBlockFrameBinding::bind, R.id.K0)

    /**
     * Each holder is created on first use and then kept, so the widget only inflates the button
     * kinds it is actually given, and a later setData with the same data type reuses the same
     * holder; all holders take viewBinding.frame as their parent.
     */
    private val actionButtonHolder: ActionButtonViewDelegate.ViewHolder by lazy {
        ActionButtonViewDelegate(::handleClick).createViewHolder(viewBinding.frame)
    }

    private val delikitActionMintHolder: DelikitActionMintViewDelegate.ViewHolder by lazy {
        DelikitActionMintViewDelegate(::handleClick).createViewHolder(viewBinding.frame)
    }

    private val delikitActionBlackHolder: DelikitActionBlackViewDelegate.ViewHolder by lazy {
        DelikitActionBlackViewDelegate(::handleClick).createViewHolder(viewBinding.frame)
    }

    private val delikitActionWhiteHolder: DelikitActionWhiteViewDelegate.ViewHolder by lazy {
        DelikitActionWhiteViewDelegate(::handleClick).createViewHolder(viewBinding.frame)
    }

    private val delikitActionSmokyHolder: DelikitActionSmokyViewDelegate.ViewHolder by lazy {
        DelikitActionSmokyViewDelegate(::handleClick).createViewHolder(viewBinding.frame)
    }

    private val delikitActionBorderlessHolder: DelikitActionBorderlessViewDelegate.ViewHolder by lazy {
        DelikitActionBorderlessViewDelegate(::handleClick).createViewHolder(viewBinding.frame)
    }

    private val dsPrimaryButtonHolder: PrimaryButtonViewDelegate.ViewHolder by lazy {
        PrimaryButtonViewDelegate(::handleClick).createViewHolder(viewBinding.frame)
    }

    private val dsSecondaryButtonMainHolder: SecondaryButtonMainViewDelegate.ViewHolder by lazy {
        SecondaryButtonMainViewDelegate(::handleClick).createViewHolder(viewBinding.frame)
    }

    /**
     * Built without a click callback, so this button kind never reaches handleClick.
     */
    private val shineLoadingButtonMainHolder: ShineLoadingButtonViewDelegate.ViewHolder by lazy {
        ShineLoadingButtonViewDelegate().createViewHolder(viewBinding.frame)
    }

    /**
     * The holder is cast to TypedViewHolder<ButtonUiData> so bindHolder can pass it the
     * ButtonUiData it matched; because of type erasure the generic part of the cast is not checked
     * at runtime.
     */
    private val composeButtonHolder: TypedViewHolder<ButtonUiData> by lazy {
        @Suppress("UNCHECKED_CAST")
        (ButtonComposeViewDelegate(::handleClick).createViewHolder(viewBinding.frame) as TypedViewHolder<ButtonUiData>)
    }

    /**
     * The second lambda turns data into a view, falling back to an empty View when bindHolder
     * finds no holder, so unknown data still yields a child; the third lambda just calls
     * bindHolder again.
     */
    private val adapter by lazy {
        ViewGroupAdapter<View, UiData>(
            { viewBinding.frame },
            { group, data -> bindHolder(data)?.itemView ?: View(group.context) },
            { _, data -> bindHolder(data) }
        )
    }

    /**
     * inflateLayout must run before viewBinding.frame is read below; turning off clipping on the
     * frame and calling disableParentClipping keeps the button's drawing from being cut at the
     * frame bounds.
     */
    init {
        inflateLayout(R.layout.c0)
        with(viewBinding.frame) {
            clipChildren = false
            clipToPadding = false
            disableParentClipping()
        }
    }

    /**
     * Always submits a one-item list, so the widget holds exactly one button; the click action is
     * stored afterwards in innerClickAction on the base class.
     */
    fun setData(data: ActionButtonWidgetUiData, clickAction: (ClickData) -> Unit) {
        adapter.submitItems(listOf(data.buttonData))
        innerClickAction = clickAction
    }

    /**
     * Shared by every click-enabled delegate above; dispatchClick comes from ActionWidget.
     */
    private fun handleClick(data: ClickData) {
        dispatchClick(data)
    }

    // Picks the holder matching the data type and binds the data to it.
    private fun bindHolder(uiData: UiData): RecyclerView.ViewHolder? {
        // The first matching branch wins. A ButtonUiData is bound inside its own branch because
        // its holder is typed. Any other unlisted data gives null, nothing is bound, and the
        // adapter shows an empty View instead.
        return when (uiData) {
            is ActionButtonUiData -> actionButtonHolder
            is DelikitActionMintUiData -> delikitActionMintHolder
            is DelikitActionBlackUiData -> delikitActionBlackHolder
            is DelikitActionWhiteUiData -> delikitActionWhiteHolder
            is DelikitActionSmokyUiData -> delikitActionSmokyHolder
            is DelikitActionBorderlessUiData -> delikitActionBorderlessHolder
            is PrimaryButtonUiData -> dsPrimaryButtonHolder
            is SecondaryButtonMainUiData -> dsSecondaryButtonMainHolder
            is ShineLoadingButtonUiData -> shineLoadingButtonMainHolder
            is ButtonUiData -> composeButtonHolder.apply { bind(uiData) }
            else -> null
        }?.apply {
            // This bind covers every holder that is a BaseViewHolder; when the when gives null,
            // the safe call skips it.
            if (this is BaseViewHolder) bind(uiData)
        }
    }
}
