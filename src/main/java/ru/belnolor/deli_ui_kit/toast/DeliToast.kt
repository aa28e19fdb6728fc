/*
 * Builds a Toast with a custom view that shows the given string. The sealed duration and position
 * types map to Toast length constants and to gravity with a vertical offset. The default position
 * is Bottom, with its offset taken from a dimension resource. ToastView inflates its layout and
 * then binds it lazily, or eagerly in the layout editor. Its text property is backed by a delegate
 * from htmlTextProperty on the bound message view.
 */
package ru.belnolor.deli_ui_kit.toast

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.Toast
import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import dev.androidbroadcast.vbpd.ViewBindingProperty
import kotlin.properties.ReadWriteProperty
import ru.belnolor.deli_resources.R
import ru.belnolor.deli_ui_kit.databinding.ViewDeliToastBinding
import ru.belnolor.util.android.extensions.dimenPx
import ru.belnolor.util.android.extensions.htmlTextProperty
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.setupView

class DeliToast(
    context: Context,
    private val text: String,
    position: DeliToastPosition = DeliToastPosition.Bottom(
        offset = context.resources.getDimensionPixelSize(R.dimen.deli_toast_bottom_offset),
    ),
    duration: DeliToastDuration = DeliToastDuration.Short,
) : Toast(context) {

    init {
        setDuration(
            when (duration) {
                is DeliToastDuration.Short -> LENGTH_SHORT
                is DeliToastDuration.Long -> LENGTH_LONG
            },
        )
        // The x offset is always 0; the y offset is measured from the chosen edge, so Top() gives
        // 0.
        setGravity(
            when (position) {
                is DeliToastPosition.Bottom -> Gravity.BOTTOM
                is DeliToastPosition.Top -> Gravity.TOP
            },
            0,
            position.offset,
        )
        setView(
            ToastView(context).apply {
                // A bare `text` here is ToastView's own property (the receiver's member wins), so
                // the toast's string is named through DeliToast.
                this.text = this@DeliToast.text
            },
        )
    }

    inner class ToastView(
        context: Context,
        attrs: AttributeSet? = null,
    ) : FrameLayout(context, attrs) {

        /**
         * In the layout editor the view is bound right away; otherwise binding happens on first
         * access.
         */
        private val viewBindingDelegate: ViewBindingProperty<ToastView, ViewDeliToastBinding> =
            if (isInEditMode) {
                EagerViewBindingProperty(ViewDeliToastBinding.bind(this))
            } else {
                LazyViewBindingProperty(ViewDeliToastBinding::bind)
            }

        private val viewBinding: ViewDeliToastBinding by viewBindingDelegate

        /**
         * This block must stay above textDelegate: initializers run in source order, and
         * textDelegate reads viewBinding, which needs the inflated layout.
         */
        init {
            setBackgroundResource(ru.belnolor.deli_ui_kit.R.drawable.bg_deli_toast)
            elevation = dimenPx(R.dimen.deli_toast_elevation).toFloat()
            inflateLayout(ru.belnolor.deli_ui_kit.R.layout.view_deli_toast)
            setupView()
        }

        private val textDelegate: ReadWriteProperty<ToastView, CharSequence> =
            viewBinding.messageText.htmlTextProperty()

        /**
         * Reads and writes go through textDelegate to the message view.
         */
        var text: CharSequence by textDelegate
    }
}
