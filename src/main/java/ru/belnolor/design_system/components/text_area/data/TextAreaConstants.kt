/*
 * Declares an empty singleton object for the text area, with no members.
 */
package ru.belnolor.design_system.components.text_area.data

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
object TextAreaConstants
