/*
 * Shows a rounded badge: an optional title between two optional icons that share one tint. The
 * constructor inflates the layout and sets the rounded background. bind then fills the icons, the
 * text and the container tint from an OfferBadgeData, and it can be called again on the same view
 * to rebind it.
 */
package ru.belnolor.deli_ui_kit.badge_offer

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.belnolor.deli_ui_kit.R
import ru.belnolor.deli_ui_kit.base.Icon
import ru.belnolor.deli_ui_kit.base.loadIcon
import ru.belnolor.deli_ui_kit.databinding.ViewOfferBadgeBinding
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.toDisplayText
import ru.belnolor.util.android.extensions.dpToPx
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.utils.drawable.createDrawable
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams

class OfferBadge @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * These lazy values convert dp to pixels on first use. The corner radius is first read in
     * init, while the background drawable is created.
     */
    private val corners by lazy { dpToPx(6).toFloat() }
    private val iconSize by lazy { dpToPx(16) }

    init {
        inflateLayout(R.layout.view_offer_badge)
        background = createDrawable(
            DrawableParams(
                defaultValue = ru.belnolor.deli_resources.R.color.offer_badge_background,
                corners = DrawableCorners(corners)
            )
        )
    }

    /**
     * This binding is read only in bind, after init has inflated the layout it binds to.
     */
    private val viewBinding: ViewOfferBadgeBinding by viewBinding(ViewOfferBadgeBinding::bind)

    fun bind(data: OfferBadgeData) = viewBinding.run {
        val iconStart = data.iconStartUrl?.let { Icon.Url(it, width = iconSize, height = iconSize) }
        val iconEnd = data.iconEndUrl?.let { Icon.Url(it, width = iconSize, height = iconSize) }
        val title = data.title?.toCharSequence()
        // iconTintColor is not nullable, so both icons are always tinted on every bind.
        val tint = ColorStateList.valueOf(data.iconTintColor)

        rightIcon.imageTintList = tint
        leftIcon.imageTintList = tint

        // iconStartUrl goes to leftIcon and iconEndUrl to rightIcon; a null URL is still passed to
        // loadIcon.
        leftIcon.loadIcon(iconStart)
        rightIcon.loadIcon(iconEnd)

        this.title.setText(title?.toDisplayText())
        // The title view is hidden when the text is null or has zero length, which leaves only the
        // icons showing.
        this.title.setVisible(title.isNullOrEmpty().not())

        // Without a background tint any previous tint is cleared, so nothing carries over when the
        // view is rebound.
        container.backgroundTintList = data.backgroundTintColor?.let { ColorStateList.valueOf(it) }
    }
}
