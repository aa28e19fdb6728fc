/*
 * Sends favorite address failures to Timber at debug level.
 */
package ru.belnolor.car.presentation.info

import timber.log.Timber

private fun CarInfoViewModel.logFavoriteAddressError(cause: Throwable) {
  Timber.d(cause)
}
