/*
 * Looks up a multi-file question row's header, subtitle, file entry container and action text view
 * once; the container id differs from the single-file row's, and missing ids give null.
 */
package com.ixrevan.sns.presentation.screen.questionnary.views

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixrevan.sns.R

internal class MultiFileBinding(containerView: View) {
    val headerView: TextView? = containerView.findViewById(R.id.header)
    val subtitleView: TextView? = containerView.findViewById(R.id.subtitle)
    val filesContainer: LinearLayout? = containerView.findViewById(R.id.multiFilesContainer)
    val actionView: TextView? = containerView.findViewById(R.id.questionnaireActionView)
}
