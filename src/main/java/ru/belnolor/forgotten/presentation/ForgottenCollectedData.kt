/*
 * Bundles the selected tab id with an optional comment and optional files.
 */
package ru.belnolor.forgotten.presentation

import java.io.File

internal data class ForgottenCollectedData(
    val selectedTabId: String,
    val typedComment: String?,
    val attachedFiles: List<File>?
)
