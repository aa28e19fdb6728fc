/*
 * Badge view that inflates view_offer_badge and draws its own rounded background in the
 * badge_background colour. The inflation in init must run before the viewBinding property is
 * declared. After that, bind fills a start icon and an end icon from URLs and shows the title. It
 * can also tint both icons and the inner container.
 */
package ru.belnolor.design_system.components.badge_offer

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.databinding.ViewOfferBadgeBinding
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.util.android.extensions.dp
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams
import ru.belnolor.util.android.utils.drawable.buildDrawableForView

class OfferBadge @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {

    /**
     * Evaluated once, on first use, when init builds the background.
     */
    private val corners by lazy { 6.dp.toFloat() }

    init {
        inflateLayout(R.layout.view_offer_badge)

        // This background belongs to the badge itself; the optional tint in bind goes to the inner
        // container instead.
        background = buildDrawableForView(
            DrawableParams(
                defaultValue = ru.belnolor.deli_resources.R.color.badge_background,
                corners = DrawableCorners(corners),
            )
        )
    }

    // Declared after the inflation so that the edit-mode binding finds the inflated views
    private val viewBinding: ViewOfferBadgeBinding by viewBinding(ViewOfferBadgeBinding::bind)

    /**
     * The result is the value of the last ?.let: null when backgroundTintColor is null, Unit
     * otherwise.
     */
    fun bind(data: OfferBadgeData): Unit? = with(viewBinding) {
        val iconStart = data.iconStartUrl?.let { ComponentIcon.Image.Url(it) }
        val iconEnd = data.iconEndUrl?.let { ComponentIcon.Image.Url(it) }
        val title = data.title?.value
        // With a null colour both tint lists are left as they were, so a tint from an earlier bind
        // stays.
        data.iconTintColor?.let(ColorStateList::valueOf)?.let {
            iconView.imageTintList = it
            imageView.imageTintList = it
        }
        iconView.bindIcon(iconStart)
        imageView.bindIcon(iconEnd)
        textView.text = title
        // The text view is hidden for a null or empty title, for example "", and shown otherwise.
        textView.setVisible(!title.isNullOrEmpty())
        data.backgroundTintColor?.let {
            container.backgroundTintList = ColorStateList.valueOf(it)
        }
    }
}
