/*
 * A base view that binds a subclass to an AddRoadEventCardModel only while the view is attached to
 * a window. Setting model detaches from the old model and attaches the new one if the view is
 * already attached; otherwise onAttachedToWindow attaches it later. Subclasses put their
 * subscriptions into closeables, which detachFromModel closes and clears, so overrides must call
 * super.
 */
package ru.alneria.sdk.road_events

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.CallSuper

abstract class AddRoadEventControl
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    protected val closeables = mutableListOf<AutoCloseable>()

    var model: AddRoadEventCardModel? = null
        set(value: AddRoadEventCardModel?) {
            if (field == value) return

            if (field != null) detachFromModel()
            field = value
            if (value != null && isAttachedToWindow) attachToModel(value)
        }

    protected abstract fun attachToModel(model: AddRoadEventCardModel)

    @CallSuper
    protected open fun detachFromModel() {
        for (closeable in closeables) {
            closeable.close()
        }
        closeables.clear()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        model?.let { attachToModel(it) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        detachFromModel()
    }
}
