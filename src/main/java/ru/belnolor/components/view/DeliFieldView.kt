package ru.belnolor.components.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.belnolor.components.R
import ru.belnolor.components.databinding.ViewDelifieldBinding
import ru.belnolor.design_system.components.badge_notification.BadgeNotificationData
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.image_loader.ImageLoader

/**
 * A read-only form field: a label with an optional hint, the value, a leading picture (a drawable
 * or an icon loaded from a URL), a badge and a trailing arrow when the field leads somewhere. The
 * screen handles taps on it.
 */
class DeliFieldView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs), KoinComponent {

    private val imageLoader: ImageLoader by inject()

    private val viewBinding: ViewDelifieldBinding

    init {
        orientation = VERTICAL
        inflateLayout(R.layout.view_delifield)
        viewBinding = ViewDelifieldBinding.bind(this)
    }

    fun setLabel(label: CharSequence) {
        viewBinding.titleText.text = label
    }

    /** An empty hint hides its line. */
    fun setHint(hint: CharSequence) {
        viewBinding.hintText.text = hint
        viewBinding.hintText.setVisible(hint.isNotEmpty())
    }

    fun setValue(value: CharSequence) {
        viewBinding.valueText.text = value
    }

    /** 0 means no picture: the leading image is hidden until an icon URL fills it. */
    fun setImage(@DrawableRes imageId: Int) {
        viewBinding.leadingIcon.setVisible(imageId != 0)
        if (imageId != 0) viewBinding.leadingIcon.setImageResource(imageId)
    }

    /** A blank URL leaves the leading picture as setImage left it. */
    fun setIcon(iconUrl: String) {
        if (iconUrl.isBlank()) return
        viewBinding.leadingIcon.setVisible(true)
        imageLoader.load(target = viewBinding.leadingIcon, data = iconUrl)
    }

    /** The trailing arrow shows that a tap opens something. */
    fun setNavigation(navigation: Boolean) {
        viewBinding.trailingIcon.setVisible(navigation)
    }

    fun setBadge(badge: BadgeNotificationData?) {
        viewBinding.notification.setVisible(badge != null)
        badge?.let(viewBinding.notification::setData)
    }
}
