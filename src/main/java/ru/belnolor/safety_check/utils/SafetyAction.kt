package ru.belnolor.safety_check.utils

import android.os.Process

/**
 * The safety dialog's button: the app does not go on in an unsafe environment, so it closes.
 */
fun runSafetyAction() {
    Process.killProcess(Process.myPid())
}
