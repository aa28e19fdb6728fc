/*
 * Opens the rents list from a Context; the router uses it for Payments.
 */
package ru.belnolor.rating.navigation.starter

import android.content.Context

interface RentsHistoryFromRatingInfoStarter {
    fun openRentsList(context: Context)
}
