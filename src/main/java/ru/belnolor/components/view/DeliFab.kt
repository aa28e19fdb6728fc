package ru.belnolor.components.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import ru.belnolor.components.R
import ru.belnolor.components.databinding.ViewDeliFabBinding
import ru.belnolor.util.android.extensions.inflateLayout

/**
 * A round floating action button: one icon on the accent background. Its selected and disabled
 * looks come from the background's state list.
 */
class DeliFab @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val viewBinding = ViewDeliFabBinding.bind(inflateLayout(R.layout.view_deli_fab))

    init {
        setBackgroundResource(R.drawable.deli_fab_background)
        isClickable = true
        isFocusable = true
    }

    fun setIcon(@DrawableRes resId: Int) {
        viewBinding.fabIcon.setImageResource(resId)
    }
}
