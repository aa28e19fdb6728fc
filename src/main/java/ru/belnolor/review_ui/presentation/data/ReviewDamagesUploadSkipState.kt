/*
 * Decides whether the skip-state dialog adds its accept button: Skip adds it, Gone leaves it out.
 */
package ru.belnolor.review_ui.presentation.data

internal sealed class ReviewDamagesUploadSkipState {
    object Gone : ReviewDamagesUploadSkipState()
    object Skip : ReviewDamagesUploadSkipState()
}
