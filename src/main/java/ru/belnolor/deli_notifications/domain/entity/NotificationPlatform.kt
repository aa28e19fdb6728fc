package ru.belnolor.deli_notifications.domain.entity

/**
 * Платформа уведомлений и её числовой код
 */
enum class NotificationPlatform(val code: Int) {
    /**
     * The codes are what the platform is identified by, so they must not be renumbered.
     */
    ANDROID(3),
    HUAWEI(4)
}
