/*
 * Looks up a multiselect question row's header, subtitle, the linear layout holding its options
 * and the action text view; each property stays null when its id is absent.
 */
package com.ixrevan.sns.presentation.screen.questionnary.views

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixrevan.sns.R

internal class MultiselectBinding(containerView: View) {
    val headerView: TextView? = containerView.findViewById(R.id.header)
    val subtitleView: TextView? = containerView.findViewById(R.id.subtitle)
    val optionsContainer: LinearLayout? = containerView.findViewById(R.id.optionsContainer)
    val actionView: TextView? = containerView.findViewById(R.id.questionnaireActionView)
}
