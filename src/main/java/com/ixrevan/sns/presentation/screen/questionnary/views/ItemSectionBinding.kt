/*
 * Looks up a section row's header and subtitle views once; either is null if its id is missing.
 */
package com.ixrevan.sns.presentation.screen.questionnary.views

import android.view.View
import android.widget.TextView
import com.ixrevan.sns.R

internal class ItemSectionBinding(containerView: View) {
    val headerView: TextView? = containerView.findViewById(R.id.header)
    val subtitleView: TextView? = containerView.findViewById(R.id.subtitle)
}
