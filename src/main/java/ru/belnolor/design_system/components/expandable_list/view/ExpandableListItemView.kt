/*
 * Shows one expandable row: a subtitle line with the item title and a body text that collapse and
 * expand hide or show, with the arrow icon swapped to match. The expanded flag is true while the
 * body is hidden and false while it is shown, so isExpanded() returning true means the row is
 * closed. ExpandableListListView relies on this when it toggles a row.
 */
package ru.belnolor.design_system.components.expandable_list.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.ViewBindingProperty
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ComponentExpandableListItemBinding
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.inflate

internal class ExpandableListItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    /**
     * Runs before the binding property below is set up, so the inflated children already exist
     * when the edit-mode branch binds eagerly.
     */
    init {
        inflate(R.layout.q)
    }

    private val viewBindingProperty: ViewBindingProperty<ExpandableListItemView, ComponentExpandableListItemBinding> =
        if (isInEditMode) {
            EagerViewBindingProperty(ComponentExpandableListItemBinding.bind(this))
        } else {
            viewBinding(ComponentExpandableListItemBinding::bind)
        }

    private val viewBinding by viewBindingProperty

    private var expanded: Boolean = true

    fun collapse() {
        expanded = true
        with(viewBinding) {
            titleText.setVisible(false)
            arrowIcon.setImageResource(R.drawable.n)
        }
    }

    fun expand() {
        expanded = false
        with(viewBinding) {
            titleText.setVisible(true)
            arrowIcon.setImageResource(R.drawable.o)
        }
    }

    fun isExpanded(): Boolean = expanded

    fun setData(data: ExpandableListUIData.Item) {
        with(viewBinding) {
            subtitleText.text = data.title
            titleText.bindText(componentText = data.body)
            titleText.setOnClickListener(null)
            // Each bind resets the row to the closed state, so a recycled view does not keep the
            // previous item's body open.
            collapse()
        }
    }
}
