/*
 * Looks up a date-time question row's header, subtitle and date-time input views once; a missing
 * id leaves the matching property null.
 */
package com.ixrevan.sns.presentation.screen.questionnary.views

import android.view.View
import android.widget.TextView
import com.ixrevan.sns.R
import com.ixrevan.sns.core.widget.SNSDateTimeInputLayout

internal class DateTimeBinding(containerView: View) {
    val headerView: TextView? = containerView.findViewById(R.id.header)
    val subtitleView: TextView? = containerView.findViewById(R.id.subtitle)
    val dateTimeInputView: SNSDateTimeInputLayout? = containerView.findViewById(R.id.dateTimeInput)
}
