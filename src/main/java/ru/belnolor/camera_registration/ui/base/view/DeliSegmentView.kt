/*
 * Two-option segmented control that inflates its own layout and binds to its two labels.
 * setChecked marks one label selected and the other unselected, and both click listeners call it
 * before their callback. Public titles come from string resources. The String overloads are
 * private and ignore null or empty text.
 */
package ru.belnolor.camera_registration.ui.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.StringRes
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.R
import ru.belnolor.components.databinding.DeliSegmentViewBinding

internal class DeliSegmentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    // Binds to the segment root view found by its id inside this group.
    private val viewBinding: DeliSegmentViewBinding by viewBinding(
        DeliSegmentViewBinding::bind,
        R.id.deli_segment_root,
    )

    /**
     * Adds the layout as children of this group, which is where the binding looks for the segment
     * root id.
     */
    init {
        View.inflate(context, R.layout.deli_segment_view, this)
    }

    /**
     * A null or empty title leaves the label's current text unchanged.
     */
    private fun setLeftTitle(leftTitle: String?) {
        if (!leftTitle.isNullOrEmpty()) {
            viewBinding.firstLabel.text = leftTitle
        }
    }

    private fun setRightTitle(rightTitle: String?) {
        if (!rightTitle.isNullOrEmpty()) {
            viewBinding.secondLabel.text = rightTitle
        }
    }

    /**
     * The two labels always get opposite states: setChecked(false) unselects the first and selects
     * the second.
     */
    fun setChecked(isLeft: Boolean) {
        viewBinding.firstLabel.isSelected = isLeft
        viewBinding.secondLabel.isSelected = !isLeft
    }

    fun setOnLeftSegmentClickListener(listener: (View) -> Unit) {
        // Selection changes before the callback runs, so the callback already sees the new state.
        viewBinding.firstLabel.setOnClickListener {
            setChecked(true)
            listener.invoke(it)
        }
    }

    fun setOnRightSegmentClickListener(listener: (View) -> Unit) {
        viewBinding.secondLabel.setOnClickListener {
            setChecked(false)
            listener.invoke(it)
        }
    }

    fun setLeftTitle(@StringRes leftTitleId: Int) {
        viewBinding.firstLabel.setText(leftTitleId)
    }

    fun setRightTitle(@StringRes rightTitleId: Int) {
        viewBinding.secondLabel.setText(rightTitleId)
    }
}
