/*
 * Holds the title, subtitle, radio group and hint views found in a given container view, each
 * looked up by id once at construction; a missing id yields null.
 */
package com.ixrevan.sns.presentation.screen.questionnary.views

import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import com.ixrevan.sns.R
import com.ixrevan.sns.core.widget.SNSTextView

class SingleSelectBinding(
    containerView: View,
) {

    val titleView = containerView.findViewById<SNSTextView>(R.id.X)
    val subtitleView = containerView.findViewById<SNSTextView>(R.id.n)
    val optionsGroup = containerView.findViewById<RadioGroup>(R.id.K)
    val hintView = containerView.findViewById<TextView>(R.id.r)
}
