/*
 * Finds the header, subtitle and flagged input views of a country question row once; each lookup
 * gives null when the layout lacks that id.
 */
package com.ixrevan.sns.presentation.screen.questionnary.views

import android.view.View
import android.widget.TextView
import com.ixrevan.sns.R
import com.ixrevan.sns.core.widget.SNSFlaggedInputLayout

internal class CountryBinding(containerView: View) {
    val headerView: TextView? = containerView.findViewById(R.id.header)
    val subtitleView: TextView? = containerView.findViewById(R.id.subtitle)
    val flaggedInputView: SNSFlaggedInputLayout? = containerView.findViewById(R.id.flagInput)
}
