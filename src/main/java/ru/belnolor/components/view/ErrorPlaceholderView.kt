package ru.belnolor.components.view

import android.widget.LinearLayout
import dev.androidbroadcast.vbpd.ViewBindingProperty
import kotlin.properties.ReadWriteProperty
import ru.belnolor.components.databinding.ViewErrorPlaceholderBinding

/**
 * Every delegate here is lateinit, so touching viewBinding, icon or text before they are assigned
 * throws UninitializedPropertyAccessException.
 */
class ErrorPlaceholderView protected constructor() : LinearLayout(null) {

    private lateinit var viewBindingProperty: ViewBindingProperty<ErrorPlaceholderView, ViewErrorPlaceholderBinding>
    private lateinit var iconProperty: ReadWriteProperty<ErrorPlaceholderView, Int>
    private lateinit var textProperty: ReadWriteProperty<ErrorPlaceholderView, CharSequence>

    private val viewBinding: ViewErrorPlaceholderBinding
        get() = viewBindingProperty.getValue(this, ::viewBinding)

    var icon: Int
        get() = iconProperty.getValue(this, ::icon)
        set(value) = iconProperty.setValue(this, ::icon, value)

    var text: CharSequence
        get() = textProperty.getValue(this, ::text)
        set(value) = textProperty.setValue(this, ::text, value)
}
