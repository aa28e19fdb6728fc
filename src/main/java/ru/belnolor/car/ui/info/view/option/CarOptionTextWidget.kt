/*
 * The text variant of the option row. It inflates view_car_option_text and applies its own minimum
 * height. It maps the layout's container, icons and text view onto the views into which
 * BaseCarOptionWidget binds data.
 */
package ru.belnolor.car.ui.info.view.option

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.runtime.internal.StabilityInferred
import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import dev.androidbroadcast.vbpd.ViewBindingProperty
import ru.belnolor.car.R
import ru.belnolor.car.databinding.ViewCarOptionTextBinding
import ru.belnolor.util.android.extensions.dimenPx
import ru.belnolor.util.android.extensions.inflateLayout

@StabilityInferred(parameters = 0)
internal class CarOptionTextWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : BaseCarOptionWidget(context, attrs) {

    /**
     * The binding is eager in edit mode so previews bind immediately. Otherwise it is bound lazily
     * on first use, which comes after the init block has inflated the layout.
     */
    private val viewBinding by (
        if (isInEditMode) {
            EagerViewBindingProperty<CarOptionTextWidget, ViewCarOptionTextBinding>(
                ViewCarOptionTextBinding.bind(this)
            )
        } else {
            LazyViewBindingProperty<CarOptionTextWidget, ViewCarOptionTextBinding> {
                ViewCarOptionTextBinding.bind(it)
            }
        }
        ) as ViewBindingProperty<CarOptionTextWidget, ViewCarOptionTextBinding>


    /**
     * Without this inflation, the lazy binding would find none of the child views it maps.
     */
    init {
        minHeight = dimenPx(R.dimen.car_option_min_height)
        inflateLayout(R.layout.view_car_option_text)
    }

    override val vRoot: ViewGroup
        get() = viewBinding.container

    override val vCarOptionIcon: AppCompatImageView
        get() = viewBinding.optionIcon

    override val vCarOptionTitle: AppCompatTextView
        get() = viewBinding.textView

    /**
     * This icon is the navigation arrow, and it is visible only when the bound data carries an
     * action.
     */
    override val vCarOptionNavigation: AppCompatImageView
        get() = viewBinding.icon
}
