/*
 * Global switch; Corner reads it once, on first radius access.
 */
package ru.belnolor.design_system

object ConfigurationDs {
    var useNewDimens = false
}
