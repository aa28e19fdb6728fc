/*
 * Looks up a file question row's header and subtitle, the linear layout that holds file entries
 * and the action text view; each property is null when its id is absent from the layout.
 */
package com.ixrevan.sns.presentation.screen.questionnary.views

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixrevan.sns.R
import com.ixrevan.sns.core.widget.SNSTextView

internal class FileBinding(containerView: View) {
    val headerView: SNSTextView? = containerView.findViewById(R.id.header)
    val subtitleView: SNSTextView? = containerView.findViewById(R.id.subtitle)
    val filesContainer: LinearLayout? = containerView.findViewById(R.id.filesContainer)
    val actionView: TextView? = containerView.findViewById(R.id.questionnaireActionView)
}
