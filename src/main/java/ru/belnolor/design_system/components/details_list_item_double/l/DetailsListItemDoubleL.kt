/*
 * Shows a double details row as a ConstraintLayout. It inflates its layout on construction and
 * binds the child views. setData then sets the color and text of the left and right labels from a
 * DetailsListItemDoubleData.
 */
package ru.belnolor.design_system.components.details_list_item_double.l

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import dev.androidbroadcast.vbpd.ViewBindingProperty
import ru.belnolor.design_system.R
import ru.belnolor.design_system.components.details_list_item_double.DetailsListItemDoubleData
import ru.belnolor.design_system.databinding.ComponentDetailsListItemDoubleSBinding
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.getColorOrFallback

class DetailsListItemDoubleL @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : ConstraintLayout(
    context,
    attributeSet
) {

    /**
     * Kotlin runs initializers in declaration order, so this runs before the property below is set
     * and the child views exist when the edit-mode binding is built.
     */
    init {
        inflateLayout(R.layout.l)
    }

    /**
     * In the layout editor the binding is created at once; at runtime it is built lazily from this
     * view on first access.
     */
    private val viewBindingProperty: ViewBindingProperty<DetailsListItemDoubleL, ComponentDetailsListItemDoubleSBinding> =
        if (isInEditMode) {
            val binding = ComponentDetailsListItemDoubleSBinding.bind(this)
            EagerViewBindingProperty(binding)
        } else {
            LazyViewBindingProperty { ComponentDetailsListItemDoubleSBinding.bind(it) }
        }

    private val viewBinding: ComponentDetailsListItemDoubleSBinding by viewBindingProperty

    /**
     * Can be called again to replace the content, because each call resets both colors and both
     * texts.
     */
    fun setData(data: DetailsListItemDoubleData) {
        with(viewBinding.leftText) {
            setTextColor(data.style.leftTextColor.getColorOrFallback(context))
            bindText(data.textLeft)
        }
        with(viewBinding.rightText) {
            // The color resource ids are resolved against this view's context.
            setTextColor(data.style.rightTextColor.getColorOrFallback(context))
            // textRight is nullable and is passed on unchanged.
            bindText(data.textRight)
        }
    }
}
