/*
 * A compound view that inflates a layout with a title, a message and an icon into itself, then
 * fills them in init from the title, message and icon XML attributes. Each setter looks its view
 * up by id on every call, so the layout must be inflated before any setter runs. Message
 * visibility follows its setter: an empty String hides it, while the resource and Spanned
 * overloads show it. The Spanned overloads also install a link movement method, so clickable spans
 * work.
 */
package ru.belnolor.components.button

import android.content.Context
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import components.R

import utils.disableAutoLayoutTransitions
import utils.hide
import utils.show

class DeliButtonWithTitleMessageIcon
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    // Takes a color resource id, not a color value, since both views get it through
    // ContextCompat.getColor.
    fun setTextColor(color: Int) {
        findViewById<TextView>(R.id.button_title)?.setTextColor(ContextCompat.getColor(context, color))
        findViewById<TextView>(R.id.button_message).setTextColor(ContextCompat.getColor(context, color))
    }

    // A zero resId, which init passes when the icon attribute is absent, clears the image and
    // hides the icon with GONE.
    fun setIcon(resId: Int) {
        findViewById<ImageView>(R.id.button_icon).setImageResource(resId)
        findViewById<ImageView>(R.id.button_icon).visibility = if (resId != 0) View.VISIBLE else View.GONE
    }

    fun setContainerBackground(backgroundResId: Int) {
        findViewById<ConstraintLayout>(R.id.button_container).setBackgroundResource(backgroundResId)
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.button_title).text = title
    }

    fun setTitle(@StringRes titleResId: Int) {
        findViewById<TextView>(R.id.button_title).setText(titleResId)
    }

    // LinkMovementMethod lets clickable spans in the title respond to taps.
    fun setTitle(title: Spanned) {
        findViewById<TextView>(R.id.button_title).text = title
        findViewById<TextView>(R.id.button_title).movementMethod = LinkMovementMethod.getInstance()
    }

    fun setMessage(message: String) {
        // An empty message hides the view instead of leaving a blank line; the resource and
        // Spanned overloads show it again.
        if (message.isEmpty()) {
            findViewById<TextView>(R.id.button_message).hide()
        } else {
            findViewById<TextView>(R.id.button_message).show()
            findViewById<TextView>(R.id.button_message).text = message
        }
    }

    // Always shows the view, undoing a hide caused by an empty String message.
    fun setMessage(@StringRes messageResId: Int) {
        findViewById<TextView>(R.id.button_message).show()
        findViewById<TextView>(R.id.button_message).setText(messageResId)
    }

    fun setMessage(message: Spanned) {
        findViewById<TextView>(R.id.button_message).show()
        findViewById<TextView>(R.id.button_message).text = message
        findViewById<TextView>(R.id.button_message).movementMethod = LinkMovementMethod.getInstance()
    }

    init {
        // Inflation must come first, because every setter below finds its views inside this
        // layout.
        inflate(context, R.layout.deli_button_with_title_message_icon, this)
        context.obtainStyledAttributes(attrs, R.styleable.DeliButtonWithTitleMessageIcon).apply {
            val title = getString(R.styleable.DeliButtonWithTitleMessageIcon_title) ?: ""
            setTitle(title)
            // A missing message attribute becomes an empty string, so the message view starts
            // hidden.
            val message = getString(R.styleable.DeliButtonWithTitleMessageIcon_message) ?: ""
            setMessage(message)
            val icon = getResourceId(R.styleable.DeliButtonWithTitleMessageIcon_icon, 0)
            setIcon(icon)
            findViewById<ConstraintLayout>(R.id.button_container).disableAutoLayoutTransitions()
            // Releases the TypedArray once all three attributes have been read.
            recycle()
        }
    }
}
