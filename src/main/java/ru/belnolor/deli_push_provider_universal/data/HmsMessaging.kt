package ru.belnolor.deli_push_provider_universal.data

import com.huawei.hms.push.HmsMessaging

/**
 * Turns on auto-init and push only when auto-init is off. Repeated calls do nothing.
 */
internal fun HmsMessaging.enableAutoInit() {
    if (!isAutoInitEnabled) {
        isAutoInitEnabled = true
        turnOnPush()
    }
}
