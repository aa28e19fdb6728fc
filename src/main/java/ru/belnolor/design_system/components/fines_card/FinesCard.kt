/*
 * A rounded card view that inflates its own layout, pads and backgrounds itself in init, then
 * fills its child views from a FinesCardData in bindData. The views are reached through a binding
 * that is created eagerly in the layout preview and lazily at runtime. Because of this, init must
 * assign viewBindingProperty before anything reads viewBinding.
 */
package ru.belnolor.design_system.components.fines_card

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import dev.androidbroadcast.vbpd.ViewBindingProperty
import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.R
import ru.belnolor.design_system.buildColorStateList
import ru.belnolor.design_system.components.button_48.Button48Data
import ru.belnolor.design_system.components.label.LabelData
import ru.belnolor.design_system.databinding.ComponentCardFinesBinding
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams
import ru.belnolor.util.android.utils.drawable.buildDrawableForView

class FinesCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    private val viewBindingProperty: ViewBindingProperty<FinesCard, ComponentCardFinesBinding>

    init {
        inflateLayout(R.layout.component_card_fines)
        val dimens = Dimens
        setPadding(dimens.dimen20, dimens.dimen16, dimens.dimen12, dimens.dimen16)
        background = buildDrawableForView(
            DrawableParams(
                defaultValue = R.color.card_background,
                corners = DrawableCorners(Corner.buttonRadius),
            ),
        )
        // The layout preview binds eagerly; at runtime the binding is resolved on first access.
        viewBindingProperty = if (isInEditMode) {
            val binding = ComponentCardFinesBinding.bind(this)
            EagerViewBindingProperty(binding)
        } else {
            LazyViewBindingProperty { ComponentCardFinesBinding.bind(it) }
        }
    }

    /**
     * This is declared after init because property initializers and init blocks run top to bottom.
     * The delegate reads viewBindingProperty here, so moving this line above init would read it
     * before it is assigned.
     */
    private val viewBinding: ComponentCardFinesBinding by viewBindingProperty

    /**
     * Every text view is rebound on each call, so reusing a card overwrites all texts. titleView
     * shows amount and takes its color from data.style.amount. The button and label are hidden
     * when null, and their previous data is not cleared.
     */
    fun bindData(data: FinesCardData) = with(viewBinding) {
        titleView.setTextColor(buildColorStateList(data.style.amount))
        valueView.bindText(data.paymentDescription)
        footerView.bindText(data.primaryTitle)
        statusView.bindText(data.primarySubTitle)
        titleView.bindText(data.amount)
        dateView.bindText(data.discount)
        hintView.bindText(data.secondarySubTitle)
        subtitleView.bindText(data.description)
        // Visibility follows nullability. For example, button = null hides actionButton, while a
        // non-null label keeps the label visible.
        actionButton.setVisible(data.button != null)
        label.setVisible(data.label != null)
        data.button?.let { actionButton.setData(it) }
        data.label?.let { label.setData(it) }
    }

    /**
     * Each call replaces any earlier listener on actionButton. The lambda is called without the
     * clicked view.
     */
    fun setButtonClickListener(click: () -> Unit) = with(viewBinding) {
        actionButton.setOnClickListener { click() }
    }

    /**
     * The card's clickable state is copied to actionButton, so setClickable(false) also stops
     * button clicks. This reads viewBinding, which creates the binding if it does not exist yet.
     */
    override fun setClickable(clickable: Boolean) {
        super.setClickable(clickable)
        viewBinding.actionButton.isClickable = clickable
    }
}
