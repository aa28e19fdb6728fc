/*
 * Looks up a title, a description and a text-input layout in the container once, at construction.
 * Each lookup is nullable when its id is absent.
 */
package com.ixrevan.sns.presentation.screen.questionnary.views

import android.view.View
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.ixrevan.sns.R

internal class SelectDropdownBinding(containerView: View) {
    val titleView = containerView.findViewById<TextView?>(R.id.X)
    val descriptionView = containerView.findViewById<TextView?>(R.id.n)
    val inputLayout = containerView.findViewById<TextInputLayout?>(R.id.k)
}
