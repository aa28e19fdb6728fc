/*
 * A vertically centred column with an icon above a message. The binding and both delegates are
 * lateinit and are assigned only in init, once the layout is inflated. The icon and text accessors
 * call those delegates by hand with property references, so they behave like delegated properties.
 */
package ru.belnolor.components.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import dev.androidbroadcast.vbpd.ViewBindingProperty
import dev.androidbroadcast.vbpd.viewBinding
import kotlin.properties.ReadWriteProperty
import ru.belnolor.components.R
import ru.belnolor.components.databinding.ViewErrorPlaceholderBinding
import ru.belnolor.util.android.extensions.imageResourceProperty
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.textProperty

/**
 * Error icon with a message under it; the delegates are assigned in init, once the layout is
 * inflated.
 */
class ErrorPlaceholderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * Reading icon, text or viewBinding before these are assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewBindingProperty: ViewBindingProperty<ErrorPlaceholderView, ViewErrorPlaceholderBinding>
    private lateinit var iconProperty: ReadWriteProperty<ErrorPlaceholderView, Int>
    private lateinit var textProperty: ReadWriteProperty<ErrorPlaceholderView, CharSequence>

    /**
     * Each read goes through the binding property instead of a cached field.
     */
    private val viewBinding: ViewErrorPlaceholderBinding
        get() = viewBindingProperty.getValue(this, ::viewBinding)

    var icon: Int
        get() = iconProperty.getValue(this, ::icon)
        set(value) = iconProperty.setValue(this, ::icon, value)

    var text: CharSequence
        get() = textProperty.getValue(this, ::text)
        set(value) = textProperty.setValue(this, ::text, value)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // Inflation must come first, because the binding and both delegates below read the
        // inflated children.
        inflateLayout(R.layout.view_error_placeholder)
        viewBindingProperty = viewBinding(ViewErrorPlaceholderBinding::bind)
        iconProperty = imageResourceProperty(viewBinding.icon)
        textProperty = viewBinding.message.textProperty()
    }
}
