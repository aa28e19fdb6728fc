/*
 * Takes two Boolean constructor parameters but stores neither of them and declares no members.
 */
package ru.belnolor.app.utils

class LeakCanaryConfigurator(
    isEnable: Boolean,
    isAllowedForRequestNotifications: Boolean
)
