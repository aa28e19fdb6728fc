/*
 * Draws dividers between the rows of the expandable list, inset from the start by dimen32, dimen1
 * tall and in the d colour. Only the attached children that getChildren returns get a divider.
 */
package ru.belnolor.design_system.components.expandable_list.view

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.deli_resources.R
import ru.belnolor.design_system.Dimens
import ru.belnolor.util.android.utils.recycler.ItemDividerDecorator

internal class ExpandableListDividerDecorator(
    context: Context,
) : ItemDividerDecorator(

    startMargin = Dimens.dimen32,
    dividerColor = ContextCompat.getColor(context, R.color.d),
    dividerHeight = Dimens.dimen1
) {

    // No divider is drawn for the first child
    override fun getChildren(parent: RecyclerView): List<View> {
        return parent.children.toList()
            .drop(1)
    }
}
