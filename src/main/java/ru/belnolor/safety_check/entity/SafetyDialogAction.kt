package ru.belnolor.safety_check.entity

/**
 * The id identifies a dialog button and is matched against handler input.
 */
sealed class SafetyDialogAction(val id: String)

/**
 * The one button of the safety dialogs.
 */
data object Ok : SafetyDialogAction("ok")
