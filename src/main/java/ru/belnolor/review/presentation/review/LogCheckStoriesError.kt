/*
 * Logs a stories-check failure and its stack trace at error level through Timber.
 */
package ru.belnolor.review.presentation.review

import timber.log.Timber

private suspend fun Timber.Forest.logCheckStoriesError(e: Throwable) {
    this.e(e)
}
