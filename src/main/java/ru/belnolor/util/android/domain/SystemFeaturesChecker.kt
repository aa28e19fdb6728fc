/*
 * Holds an ActivityManager but declares no behaviour of its own.
 */
package ru.belnolor.util.android.domain

class SystemFeaturesChecker(private val activityManager: ActivityManager) {}
