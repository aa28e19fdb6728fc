/*
 * Badge widget that inflates its own layout on creation and is filled in by bind. The container
 * background is tinted with the badge colour, the icon is either loaded through a Koin-injected
 * ImageLoader or hidden, and the title is rendered from HTML.
 */
package ru.belnolor.components.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.BadgeUiData
import ru.belnolor.components.databinding.ViewBadgeBinding
import ru.belnolor.util.android.extensions.fromHtmlString
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.utils.image_loader.ImageLoader

class BadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), KoinComponent {

    private val viewBinding by viewBinding(ViewBadgeBinding::bind)

    private val imageLoader by inject<ImageLoader>()

    init {
        inflateLayout(R.layout.view_badge)
    }

    fun bind(uiData: BadgeUiData) = viewBinding.run {
        // SRC_IN keeps the background drawable's shape and alpha but replaces its colour with
        // uiData.color.
        container.background.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            uiData.color,
            BlendModeCompat.SRC_IN
        )
        icon.apply {
            // Blank covers both empty and whitespace-only URLs; these hide the icon instead of
            // loading it.
            if (uiData.iconUrl.isBlank()) {
                setVisible(false)
            } else {
                imageLoader.load(this, uiData.iconUrl)
                setVisible(true)
            }
        }
        label.text = uiData.title.fromHtmlString()
    }
}
