/*
 * Thin facade that forwards context and resource wrapping to LocalizationUtility unchanged.
 */
package ru.belnolor.language_utility.localization

import android.content.Context
import android.content.res.Resources

/**
 * Manage the localization
 */
object LocalizationActivityManager {

    fun wrapContext(context: Context): Context {
        return LocalizationUtility.wrapContext(context)
    }

    fun wrapResources(context: Context, resources: Resources): Resources {
        return LocalizationUtility.wrapResources(context, resources)
    }
}
