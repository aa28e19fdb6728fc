package ru.belnolor.design_system.components.map_toast

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.buildColorStateList
import ru.belnolor.design_system.databinding.ComponentMapToastBinding
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.initAnimationLoader
import ru.belnolor.util.android.utils.drawable.buildDrawableForView

class MapToastView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    // Runs before the binding is created so that an eager binding finds the inflated views.
    init {
        // Inflation must precede the binding property, or bind would not find the child views.
        inflateLayout(R.layout.component_map_toast)
        initAnimationLoader()
    }

    private val viewBinding: ComponentMapToastBinding by viewBinding(ComponentMapToastBinding::bind)

    fun setData(data: MapToastData) = with(viewBinding) {
        // The background is rebuilt for each toast, so consecutive toasts can differ in style.
        background = this@MapToastView.buildDrawableForView(data.style.contentBackground)

        text.setTextColor(this@MapToastView.buildColorStateList(data.style.titleColor))
        text.bindText(data.title)

        // The animation resource is set before playAnimation() is called on the animation view.
        animation.setAnimation(data.style.loaderAnimationResId)
        animation.playAnimation()
    }
}
