/*
 * A text field view with a caption label and a clear icon, built on TextInputHolder. The init
 * block inflates the layout before the view binding is created. The binding then supplies the edit
 * text and its container to the holder through the overridden lambdas. setData first hands the
 * data to the holder, then sets the caption, picks the caption color by the error flag and shows
 * the clear icon only when there is text. setEnabled keeps the icon in step with the view.
 */
package ru.belnolor.design_system.components.text_input

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import ru.belnolor.design_system.R
import ru.belnolor.design_system.buildColorStateList
import ru.belnolor.design_system.components.text_input_holder.TextInputHolder
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.databinding.ComponentTextInputBinding
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.initImageLoader
import ru.belnolor.util.android.extensions.setVisible

public class TextInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextInputHolder(context, attrs) {

    /**
     * This runs before the viewBinding initializer below, so in edit mode the eager bind can find
     * the inflated children. Moving the property above this block would make that bind look up
     * views that do not exist yet.
     */
    init {
        inflateLayout(R.layout.component_text_input)
        initImageLoader()
    }

    // In the layout preview the binding is created at once, otherwise on first access
    private val viewBinding: ComponentTextInputBinding by
        if (isInEditMode) {
            EagerViewBindingProperty<TextInput, ComponentTextInputBinding>(ComponentTextInputBinding.bind(this))
        } else {
            LazyViewBindingProperty<TextInput, ComponentTextInputBinding>(ComponentTextInputBinding::bind)
        }

    /**
     * These are lambdas rather than values, so the lazy binding is resolved only when the holder
     * actually asks for a view.
     */
    override val vInput: () -> AppCompatEditText = { viewBinding.editText }

    override val vInputBg: () -> ConstraintLayout = { viewBinding.container }

    private val captionColor: ColorStateList by lazy {
        buildColorStateList(ColorParams(R.color.text_input_caption))
    }

    private val captionColorError: ColorStateList by lazy {
        buildColorStateList(ColorParams(R.color.text_input_caption_error))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        with(viewBinding) {
            iconView.setOnClickListener { editText.text?.clear() }
        }
    }

    public fun setData(data: TextInputData) {
        super.setData(data)
        with(viewBinding) {
            labelView.bindText(data.getCaption())
            labelView.setTextColor(
                if (data.hasError) {
                    captionColorError
                } else {
                    captionColor
                }
            )
            // A null text or an empty value hides the icon, and any non-empty value shows it.
            iconView.setVisible(!data.text?.value.isNullOrEmpty())
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Disabling the input also disables the clear icon, so it cannot empty a disabled field.
        viewBinding.iconView.isEnabled = enabled
    }
}
