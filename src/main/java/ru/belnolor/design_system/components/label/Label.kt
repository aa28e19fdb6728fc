/*
 * Shows a badge made of a leading icon, a title and an optional counter beside a second icon, all
 * colored from a LabelStyle. setData applies both colors and content from LabelData, setText
 * replaces only the title, and clear blanks the title and hides the other parts. The view binding
 * is eager in the layout editor and lazy at runtime.
 */
package ru.belnolor.design_system.components.label

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import dev.androidbroadcast.vbpd.ViewBindingProperty
import ru.belnolor.design_system.R
import ru.belnolor.design_system.buildColorStateList
import ru.belnolor.design_system.components.label_group.LabelText
import ru.belnolor.design_system.databinding.ComponentLabelBinding
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.setGone
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.drawable.buildDrawableForView

class Label @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs),
    LabelText {
    private val bindingProperty: ViewBindingProperty<Label, ComponentLabelBinding>

    /**
     * The layout is inflated first so that binding can find the child views. In edit mode the
     * binding is built at once, otherwise on first access.
     */
    init {
        inflateLayout(R.layout.t)
        bindingProperty = if (isInEditMode) {
            EagerViewBindingProperty(ComponentLabelBinding.bind(this))
        } else {
            LazyViewBindingProperty { imageView ->
                ComponentLabelBinding.bind(imageView)
            }
        }
    }

    /**
     * Initializers run in declaration order, so bindingProperty is already assigned when this
     * delegate is captured. Moving this line above init would delegate to a property that has not
     * been set yet.
     */
    private val viewBinding: ComponentLabelBinding by bindingProperty

    fun setData(data: LabelData) {
        with(viewBinding) {
            container.background = this@Label.buildDrawableForView(params = data.style.background)
            firstIcon.imageTintList =
                this@Label.buildColorStateList(params = data.style.icon)
            labelText.setTextColor(this@Label.buildColorStateList(params = data.style.title))
            secondIcon.imageTintList =
                this@Label.buildColorStateList(params = data.style.ellipse)
            valueText.setTextColor(this@Label.buildColorStateList(params = data.style.counter))
            firstIcon.bindIcon(icon = data.icon)
            labelText.bindText(componentText = data.title)
            // The counter row is hidden when the counter is null or its value is empty. For
            // example, a counter whose value is 3 keeps the row shown.
            linearLayout.setGone(gone = data.counter?.value.isNullOrEmpty())
            // The second icon is shown explicitly because clear() hides it and the same view may
            // be filled again.
            secondIcon.setVisible(true)
            valueText.bindText(componentText = data.counter)
        }
    }

    override fun setText(text: String) {
        viewBinding.labelText.setText(text)
    }

    /**
     * Only visibility and the title change here; colors, icons and counter text stay as they were
     * until the next setData.
     */
    override fun clear() {
        with(viewBinding) {
            labelText.setText("")
            firstIcon.setVisible(false)
            secondIcon.setVisible(false)
            linearLayout.setVisible(false)
            valueText.setVisible(false)
        }
    }
}
