/*
 * Navigation entry point that opens the promocode flow from a Context.
 */
package ru.belnolor.registration.navigation.starter

import android.content.Context

interface PromocodeFromRegistrationStarter {

    fun startPromocode(context: Context)

}
