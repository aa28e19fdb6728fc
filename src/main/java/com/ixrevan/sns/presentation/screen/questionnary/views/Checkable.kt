/*
 * Lets a question row expose its field key and validate its input.
 */
package com.ixrevan.sns.presentation.screen.questionnary.views

internal interface Checkable {
    val fieldKey: String
    fun validate(): Boolean?
}
