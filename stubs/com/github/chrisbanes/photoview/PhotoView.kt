// Stand-in for PhotoView 2.x (com.github.chrisbanes:PhotoView, served only by JitPack): an image view
// whose zoom is the view's own scale, kept between the attacher's minimum and maximum.
package com.github.chrisbanes.photoview

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

open class PhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    val attacher = PhotoViewAttacher(this)

    val scale: Float get() = attacher.scale

    fun setScale(scale: Float, animate: Boolean) = attacher.setScale(scale, animate)
}

class PhotoViewAttacher(private val view: ImageView) {

    var minimumScale = 1f
    var maximumScale = 3f

    val scale: Float get() = view.scaleX

    fun setScale(scale: Float, animate: Boolean) {
        val target = scale.coerceIn(minimumScale, maximumScale)
        if (animate) {
            view.animate().scaleX(target).scaleY(target).start()
        } else {
            view.scaleX = target
            view.scaleY = target
        }
    }
}
