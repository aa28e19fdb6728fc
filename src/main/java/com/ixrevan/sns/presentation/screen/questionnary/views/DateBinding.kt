/*
 * Looks up a date question row's header, subtitle and date input views once; a missing id leaves
 * the matching property null.
 */
package com.ixrevan.sns.presentation.screen.questionnary.views

import android.view.View
import android.widget.TextView
import com.ixrevan.sns.R
import com.ixrevan.sns.core.widget.SNSDateInputLayout

internal class DateBinding(containerView: View) {
    val headerView: TextView? = containerView.findViewById(R.id.header)
    val subtitleView: TextView? = containerView.findViewById(R.id.subtitle)
    val dateInputView: SNSDateInputLayout? = containerView.findViewById(R.id.dateInput)
}
