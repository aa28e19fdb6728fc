/*
 * Looks up a title view, a subtitle view and a Material text input layout in a container once at
 * construction and exposes them as properties.
 */
package com.ixrevan.sns.presentation.screen.questionnary.views

import android.view.View
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.ixrevan.sns.R

class TextAreaViewBinding(
    containerView: View,
) {

    val titleView = containerView.findViewById<TextView>(R.id.X)
    val subtitleView = containerView.findViewById<TextView>(R.id.n)
    val inputLayout = containerView.findViewById<TextInputLayout>(R.id.m)
}
