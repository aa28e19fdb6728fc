/*
 * A concrete option row that inflates the label layout into itself and sets a label-specific
 * minimum height. It exposes four views from that layout to BaseCarOptionWidget, whose bind does
 * all the data work. It differs from the text variant only in its layout, its dimension and its
 * child view names.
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
import ru.belnolor.car.databinding.ViewCarOptionLabelBinding
import ru.belnolor.util.android.extensions.dimenPx
import ru.belnolor.util.android.extensions.inflateLayout

@StabilityInferred(parameters = 0)
internal class CarOptionLabelWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : BaseCarOptionWidget(context, attrs) {

    /**
     * In the layout preview the binding is created at once. At runtime it is created on first
     * access, which comes after init has inflated the layout.
     */
    private val viewBinding by (
        if (isInEditMode) {
            EagerViewBindingProperty<CarOptionLabelWidget, ViewCarOptionLabelBinding>(
                ViewCarOptionLabelBinding.bind(this)
            )
        } else {
            LazyViewBindingProperty<CarOptionLabelWidget, ViewCarOptionLabelBinding> {
                ViewCarOptionLabelBinding.bind(it)
            }
        }
        ) as ViewBindingProperty<CarOptionLabelWidget, ViewCarOptionLabelBinding>


    /**
     * The minimum height is set first. The inflated children are the views the lazy binding later
     * looks up.
     */
    init {
        minHeight = dimenPx(R.dimen.car_option_label_min_height)
        inflateLayout(R.layout.view_car_option_label)
    }

    override val vRoot: ViewGroup
        get() = viewBinding.labelLayout

    override val vCarOptionIcon: AppCompatImageView
        get() = viewBinding.firstIcon

    override val vCarOptionTitle: AppCompatTextView
        get() = viewBinding.labelText

    /**
     * The trailing icon serves as the navigation arrow, shown only when the bound data has an
     * action.
     */
    override val vCarOptionNavigation: AppCompatImageView
        get() = viewBinding.secondIcon
}
