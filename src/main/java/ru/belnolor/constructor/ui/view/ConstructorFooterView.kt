/*
 * Footer view pinned under the constructor sheet, built in code and bound entirely from
 * ConstructorFooterUiData. bind sets each child's visibility from the loading flag and from
 * whether a link or a description is present. The action button shows the optional action text and
 * a loading state. The fragment sets the action button and divider click listeners once, and they
 * stay in place across repeated bind calls.
 */
package ru.belnolor.constructor.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.constructor.R
import ru.belnolor.constructor.databinding.ViewConstructorFooterBinding
import ru.belnolor.constructor.presentation.data.ConstructorFooterUiData
import ru.belnolor.util.android.extensions.setGone
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.setVisible

class ConstructorFooterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    /**
     * Padding of space20 on the sides and bottom, with none at the top, is set before the layout
     * is inflated into this view.
     */
    init {
        val space20 = Spaces.space20
        setPadding(space20, 0, space20, space20)
        inflateLayout(R.layout.view_constructor_footer)
    }

    // Declared after inflation: in edit mode the binding is created eagerly.
    private val viewBinding by viewBinding(ViewConstructorFooterBinding::bind)

    /**
     * With loading=true, the icon item, link button, description and divider are hidden and
     * containerLayout is shown. With loading=false, link=null and a blank subtitle, only the icon
     * item and the action button stay visible.
     */
    fun bind(data: ConstructorFooterUiData) = with(viewBinding) {
        this@ConstructorFooterView.setVisible(data.visible)
        iconItem.apply {
            setPrimaryInfoVerticalPadding(0)
            clearTitleAutoLink()
            setTitleText(data.title.value)
            setSubTitleText(data.titleSecondary.value)
            setGone(data.loading)
        }
        ghostButton.apply {
            val link = data.link
            // Without a link, the ghost button stays hidden whatever the loading flag is.
            if (link != null) {
                setGone(data.loading)
                setData(link)
            } else {
                setVisible(false)
            }
        }
        titleView.apply {
            val description = data.subTitle.value
            // A blank description hides the text view even when not loading.
            if (description.isNotBlank()) {
                setGone(data.loading)
                text = data.subTitle.value
            } else {
                setVisible(false)
            }
        }
        // The divider also carries the secondary click, so that click is reachable only when not
        // loading and a link exists.
        dividerView.setVisible(!data.loading && data.link != null)
        containerLayout.setVisible(data.loading)
        actionButton.apply {
            // A null action sets an empty title and subtitle, so text from an earlier bind does
            // not remain.
            setTitle(data.action?.title.orEmpty())
            setSubTitle(data.action?.subTitle.orEmpty())
            setLoadingState(data.loading)
        }
    }

    fun setPrimaryClickListener(click: () -> Unit) = with(viewBinding) {
        actionButton.setThrottledClickListener {
            click()
        }
    }

    fun setSecondaryClickListener(click: () -> Unit) = with(viewBinding) {
        dividerView.setThrottledClickListener {
            click()
        }
    }
}
