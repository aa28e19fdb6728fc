/*
 * An image view that shows its bitmap blurred, using one of two paths chosen by OS version. Where
 * RenderEffect is supported, the blur is a render effect attached to the view, and bitmaps are
 * shown unchanged. Otherwise each bitmap is blurred by a RenderScript intrinsic on the IO
 * dispatcher before it is shown. setBlurRadius stores the radius in the form the active path needs
 * and pushes it to that path. The RenderScript objects are lazy, so they are built only on the
 * fallback path.
 */
package ru.belnolor.review.ui.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RenderEffect
import android.graphics.Shader
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.AttributeSet
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import ru.belnolor.util.android.domain.OsVersion
import ru.belnolor.util.android.extensions.dpFloatToPx
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider

import timber.log.Timber

/**
 * Blurred ImageView
 */
class BlurredImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs), KoinComponent {

    private val coroutineRunner: CoroutineRunner by inject()

    private val dispatchersProvider: DispatchersProvider by inject()

    private val renderScript: RenderScript by lazy { RenderScript.create(context) }

    private val scriptIntrinsicBlur: ScriptIntrinsicBlur by lazy {
        ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
    }

    /**
     * Holds the converted radius, not the caller's value. It starts at zero so the first positive
     * radius always passes the equality check.
     */
    private var blurRadius: Float = 0.0F

    init {
        scaleType = ImageView.ScaleType.CENTER_CROP

        // This works only because blurRadius is declared, and so initialised, before this block
        // runs.
        setBlurRadius(DEFAULT_BLUR_RADIUS)
    }

    /**
     * Установить радиус размытия
     */
    fun setBlurRadius(newRadius: Float) {
        if (newRadius == blurRadius) return
        if (newRadius <= 0.0F) return

        blurRadius = if (isRenderEffectSupported()) {
            // The result of dpFloatToPx is doubled before it reaches
            // RenderEffect.createBlurEffect.
            newRadius.dpFloatToPx() * BLUR_RADIUS_RENDER_EFFECT_SCALE
        } else {
            // ScriptIntrinsicBlur accepts radii up to 25 only, so an input of 40 is stored as 25.
            newRadius.coerceAtMost(maximumValue = MAX_BLUR_RADIUS_RENDER_SCRIPT)
        }

        applyBlurRadius()
    }

    override fun setImageBitmap(bitmap: Bitmap?) {
        when {
            bitmap == null -> super.setImageBitmap(null)
            isRenderEffectSupported() -> super.setImageBitmap(bitmap)
            else -> {
                // The blur runs asynchronously, so the view keeps its previous image until the
                // blurred one arrives.
                coroutineRunner.runInScope({
                    val outputBitmap = withContext(dispatchersProvider.io) {
                        blurBitmap(bitmap)
                    }
                    // An immutable source may come back as the output itself
                    if (outputBitmap !== bitmap) {
                        bitmap.recycle()
                    }
                    super.setImageBitmap(outputBitmap)
                }, logTag = "apply_blur_bitmap")
            }
        }
    }

    private fun applyBlurRadius() {
        if (isRenderEffectSupported()) {
            val effect = RenderEffect.createBlurEffect(
                blurRadius,
                blurRadius,
                Shader.TileMode.MIRROR
            )
            setRenderEffect(effect)
        } else {
            scriptIntrinsicBlur.setRadius(blurRadius)
        }
    }

    private fun blurBitmap(source: Bitmap): Bitmap {
        // If the blur throws, this copy is returned unblurred, so an image is still shown.
        val output = Bitmap.createBitmap(source)
        var inAlloc: Allocation? = null
        var outAlloc: Allocation? = null
        return try {
            inAlloc = Allocation.createFromBitmap(renderScript, source)
            outAlloc = Allocation.createFromBitmap(renderScript, output)
            // Locks the shared script so that setInput and forEach from concurrent calls run as a
            // pair.
            synchronized(scriptIntrinsicBlur) {
                scriptIntrinsicBlur.setInput(inAlloc)
                scriptIntrinsicBlur.forEach(outAlloc)
            }
            outAlloc.copyTo(output)
            output
        } catch (e: Exception) {
            Timber.d(e)
            output
        } finally {
            // Both allocations are released whether the blur succeeded or threw.
            inAlloc?.destroy()
            outAlloc?.destroy()
        }
    }

    private fun isRenderEffectSupported() = OsVersion.supportsRenderEffect()

    private companion object {
        const val DEFAULT_BLUR_RADIUS = 25.0F

        const val MAX_BLUR_RADIUS_RENDER_SCRIPT = 25.0F

        const val BLUR_RADIUS_RENDER_EFFECT_SCALE = 2.0F
    }
}
