/*
 * Finds the header, subtitle and check group views of a boolean question row once; any property is
 * null when the layout lacks that id.
 */
package com.ixrevan.sns.presentation.screen.questionnary.views

import android.view.View
import android.widget.TextView
import com.ixrevan.sns.R
import com.ixrevan.sns.core.widget.SNSCheckGroup

internal class BoolBinding(containerView: View) {
    val headerView: TextView? = containerView.findViewById(R.id.header)
    val subtitleView: TextView? = containerView.findViewById(R.id.subtitle)
    val checkGroupView: SNSCheckGroup? = containerView.findViewById(R.id.snsCheckGroup)
}
