/*
 * Badge view that shows either a formatted counter or ready-made text on a rounded background, at
 * a fixed height. setData chooses the text: Counter data goes through BadgeFormatter and is
 * converted with toComponentText, while Text data is passed on unchanged. The result is then bound
 * to badgeText in the layout inflated during init.
 */
package ru.belnolor.design_system.components.badge_notification

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ComponentBadgeNotificationBinding
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams
import ru.belnolor.util.android.utils.drawable.buildDrawableForView

class BadgeNotification @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val badgeFormatter = BadgeFormatter()

    // The layout is inflated before the binding is created so that edit mode can bind eagerly
    init {
        inflateLayout(R.layout.a)
        background = buildDrawableForView(
            DrawableParams(defaultValue = R.color.a, corners = DrawableCorners(all = Corner.buttonRadius))
        )
        // Equals the fixed height from createHeightSpec, so a short badge is never narrower than
        // it is tall.
        minWidth = Dimens.dimen20
    }

    private val  viewBinding by viewBinding(ComponentBadgeNotificationBinding::bind)
    /**
     * Built once, on the first measure pass, and reused after that.
     */
    private val heightSpec by lazy { createHeightSpec() }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's height spec is ignored and replaced with an exact dimen20, so the height
        // never follows the parent's constraints.
        super.onMeasure(widthMeasureSpec, heightSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, heightSpec, oldw, oldh)
    }

    fun setData(data: BadgeNotificationData) = with(viewBinding) {
        val text = when (data) {
            is BadgeNotificationData.Counter -> badgeFormatter.format(data.count).toComponentText()
            is BadgeNotificationData.Text -> data.text
        }

        badgeText.bindText(text)
    }

    private companion object {
        /**
         * Packs the dimen20 size and EXACTLY mode into one MeasureSpec int.
         */
        fun createHeightSpec() = View.MeasureSpec.makeMeasureSpec(Dimens.dimen20, View.MeasureSpec.EXACTLY)
    }
}
