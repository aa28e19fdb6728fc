/*
 * A full-screen error view with a title, a subtitle and a button-like retry view, filled from XML
 * attributes with string resources as fallbacks. Text can be set as String, string resource or
 * Spanned, and each kind behaves differently. String setters ignore empty input and make the view
 * visible otherwise. Resource setters leave visibility alone. Spanned setters also make embedded
 * links tappable.
 */
package ru.belnolor.components.view

import android.content.Context
import ru.belnolor.util.android.extensions.setVisible
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.R
import ru.belnolor.components.databinding.ViewFullscreenErrorBinding

class FullScreenErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The id argument points the binding at a specific child view instead of at this view itself.
     */
    private val viewBinding by viewBinding({ ViewFullscreenErrorBinding.bind(it) }, R.id.a0)

    init {
        // The layout is inflated into this view and attached, which must happen before the setters
        // below reach the binding.
        inflate(getContext(), R.layout.A, this)
        // Each missing attribute falls back to a string resource, and the String setters then show
        // the view only if the text is non-empty.
        context.obtainStyledAttributes(attrs, R.styleable.FullScreenErrorView)
            .apply {
                setTitle(
                    getString(R.styleable.FullScreenErrorView_errorTitle) ?: resources.getString(
                        R.string.J
                    )
                )
                setSubTitle(
                    getString(R.styleable.FullScreenErrorView_errorSubtitle) ?: resources.getString(
                        R.string.I
                    )
                )
                setBtnMessage(
                    getString(R.styleable.FullScreenErrorView_errorButtonText) ?: resources.getString(
                        R.string.C
                    )
                )
            }
            .recycle()
    }

    /**
     * The color is a resource id resolved against this view's context, not a color value.
     */
    fun setTextColorRes(textView: TextView, color: Int) {
        textView.setTextColor(ContextCompat.getColor(context, color))
    }

    fun setBtnMessage(text: String) {
        // titleView holds the button text and is also the view that receives retry clicks.
        viewBinding.titleView.text = text
    }

    fun setRetryClickListener(listener: (view: View) -> Unit) {
        viewBinding.titleView.setOnClickListener { listener(it) }
    }

    fun setSubTitle(text: String) {
        // An empty string changes neither the text nor the visibility. No setter here ever hides
        // the view.
        if (text.isNotEmpty()) {
            viewBinding.subtitleView.text = text
            viewBinding.subtitleView.setVisible(true)
        }
    }

    fun setSubTitleColor(@ColorRes color: Int) {
        setTextColorRes(viewBinding.subtitleView, color)
    }

    fun setTitle(text: String) {
        if (text.isNotEmpty()) {
            viewBinding.detailView.text = text
            viewBinding.detailView.setVisible(true)
        }
    }

    fun setTitleColor(@ColorRes color: Int) {
        setTextColorRes(viewBinding.detailView, color)
    }

    /**
     * Unlike the String overloads, the resource overloads never call setVisible(true), so a view that is
     * hidden stays hidden.
     */
    fun setBtnMessage(@StringRes text: Int) {
        viewBinding.titleView.setText(text)
    }

    fun setSubTitle(@StringRes text: Int) {
        viewBinding.subtitleView.setText(text)
    }

    fun setTitle(@StringRes text: Int) {
        viewBinding.detailView.setText(text)
    }

    fun setSubTitle(text: Spanned) {
        viewBinding.subtitleView.text = text
        // LinkMovementMethod lets clickable spans inside the text respond to taps. The view's
        // visibility is left unchanged.
        viewBinding.subtitleView.movementMethod = LinkMovementMethod.getInstance()
    }

    fun setTitle(text: Spanned) {
        viewBinding.detailView.text = text
        viewBinding.detailView.movementMethod = LinkMovementMethod.getInstance()
    }
}
