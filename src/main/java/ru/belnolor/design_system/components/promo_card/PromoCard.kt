/*
 * A ConstraintLayout that shows a promo card with three texts and an optional chips group. The
 * init block inflates the layout and applies Dimens.dimen16 padding before the view binding is
 * created. Styling that uses the binding, a rounded background and fixed chips mode, is applied on
 * attach. setData fills the texts and shows or hides the chips, while clickability and the click
 * callback are both passed to the chips group.
 */
package ru.belnolor.design_system.components.promo_card

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.R
import ru.belnolor.design_system.components.chips_group.ChipsGroupMode
import ru.belnolor.design_system.databinding.ComponentPromoCardBinding
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.inflate
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams
import ru.belnolor.util.android.utils.drawable.buildDrawableForView
import ru.belnolor.util.android.utils.recycler.ClickData

class PromoCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    init {
        inflate(R.layout.component_promo_card)

        val padding = Dimens.dimen16
        setPadding(padding, padding, padding, padding)
    }

    // Created after inflation so that the eager binding in edit mode finds the views
    private val viewBinding: ComponentPromoCardBinding by if (isInEditMode) {
        // In edit mode the binding is built at once from the views that were already inflated.
        EagerViewBindingProperty<PromoCard, ComponentPromoCardBinding>(ComponentPromoCardBinding.bind(this))
    } else {
        // Otherwise the binding is made on first access to viewBinding.
        LazyViewBindingProperty<PromoCard, ComponentPromoCardBinding> { view -> ComponentPromoCardBinding.bind(view) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The background and the chips mode are applied again each time the view is attached to a
        // window.
        background = buildDrawableForView(
            DrawableParams(
                defaultValue = R.color.promo_card_background,
                corners = DrawableCorners(Corner.buttonRadius)
            )
        )

        viewBinding.chipsGroup.setMode(ChipsGroupMode.FIXED)
    }

    /**
     * Keeps the chips group's clickability in step with the card's.
     */
    override fun setClickable(clickable: Boolean) {
        super.setClickable(clickable)
        viewBinding.chipsGroup.isClickable = clickable
    }

    fun setData(data: PromoCardData) {
        viewBinding.run {
            // data.title goes into the description view, and subtitlePrimary goes into the title
            // view.
            description.bindText(data.title)
            title.bindText(data.subtitlePrimary)
            subtitle.bindText(data.subtitleSecondary)

            // Null or empty chips hide the group, and setItems is then skipped.
            if (data.chips != null && data.chips.isNotEmpty()) {
                chipsGroup.setVisible(true)
                chipsGroup.setItems(data.chips)
            } else {
                chipsGroup.setVisible(false)
            }
        }
    }

    /**
     * Only the chips group gets this callback; the card's own View click listener is left as it
     * was.
     */
    fun setOnClickListener(clickAction: (ClickData) -> Unit) {
        viewBinding.chipsGroup.setOnClickListener(clickAction)
    }
}
