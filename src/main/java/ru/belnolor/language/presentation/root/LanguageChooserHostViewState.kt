/*
 * View state for the host screen. The view model seeds isLockLoaderEnabled from the payload's
 * isDataLoading.
 */
package ru.belnolor.language.presentation.root

internal data class LanguageChooserHostViewState(
    val isLockLoaderEnabled: Boolean
)
