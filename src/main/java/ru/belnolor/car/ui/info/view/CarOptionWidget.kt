/*
 * Binds one option to a row with a text label, an icon loaded by the injected image loader, and an
 * indicator image. When the option has a colour, the background moves from the row to a tinted
 * label. Clicks on the row or the label run the option's action through the base widget's action
 * handling. Because views can be reused, bind must be called for each item, and it resets both
 * backgrounds and both click flags every time.
 */
package ru.belnolor.car.ui.info.view

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.util.AttributeSet
import by.kirich1409.viewbindingdelegate.viewBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.belnolor.car.R
import ru.belnolor.car.databinding.ViewCarOptionBinding
import ru.belnolor.car.presentation.info.data.CarOptionUiData
import ru.belnolor.components.view.extensions.onClick
import ru.belnolor.components.view.widget.base.ActionWidget
import ru.belnolor.util.android.extensions.asDisplayText
import ru.belnolor.util.android.extensions.dimenPx
import ru.belnolor.util.android.extensions.inflate
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.image_loader.ImageLoader

class CarOptionWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ActionWidget(context, attrs), KoinComponent {

    private val viewBinding by viewBinding(ViewCarOptionBinding::bind)
    private val imageLoader by inject<ImageLoader>()

    init {
        minHeight = dimenPx(R.dimen.car_option_min_height)
        inflate(R.layout.view_car_option)
    }

    fun bind(data: CarOptionUiData) = viewBinding.run {
        // Color.TRANSPARENT is 0, so a backgroundColor of 0 counts as no colour.
        val hasColor = data.backgroundColor != Color.TRANSPARENT
        val hasAction = data.action != null
        // A coloured option moves its background onto the label
        if (hasColor) {
            // Each branch clears the other view's background, so a reused widget never keeps both
            // backgrounds.
            setBackgroundResource(Resources.ID_NULL)
            textView.setBackgroundResource(R.drawable.bg_car_option_label)
            textView.backgroundTintList = ColorStateList.valueOf(data.backgroundColor)
        } else {
            textView.setBackgroundResource(Resources.ID_NULL)
            setBackgroundResource(R.drawable.bg_car_option)
        }
        textView.text = data.text.asDisplayText()
        textView.setVisible(!data.text.isBlank())
        imageLoader.load(iconView, data.iconUrl)
        iconView.setVisible(!data.iconUrl.isBlank())

        val clickAction = {
            data.action?.let(::handleAction)
        }
        onClick { clickAction() }
        textView.onClick { clickAction() }

        // These flags are set after both listeners, so they decide which view takes the tap. An
        // action with no colour makes only the row clickable and shows the indicator. An action
        // with a colour makes only the label clickable. With no action, neither view is clickable.
        isClickable = hasAction && !hasColor
        textView.isClickable = hasAction && hasColor
        imageView.setVisible(isClickable)
    }

}
