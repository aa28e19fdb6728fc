/*
 * Declares an empty internal marker interface with no members.
 */
package com.ixrevan.sns.presentation.screen.questionnary.views

internal interface Section
