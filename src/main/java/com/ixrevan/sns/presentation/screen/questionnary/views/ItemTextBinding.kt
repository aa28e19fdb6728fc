/*
 * Looks up a text question row's header, subtitle and Material text input layout once; each
 * property is null when the layout lacks its id.
 */
package com.ixrevan.sns.presentation.screen.questionnary.views

import android.view.View
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.ixrevan.sns.R

internal class ItemTextBinding(containerView: View) {
    val headerView: TextView? = containerView.findViewById(R.id.header)
    val subtitleView: TextView? = containerView.findViewById(R.id.subtitle)
    val inputLayout: TextInputLayout? = containerView.findViewById(R.id.input_layout)
}
