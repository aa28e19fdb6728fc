package ru.belnolor.deli_compose.navigation

/**
 * Интерфейс для идентификации навигационного пути с помощью класса реализации
 *
 * Например:
 *
 * sealed interface ChatNavigation: NavigationPath
 *
 * data object Channels: ChatNavigation
 *
 * data object Users: ChatNavigation
 *
 * data class MessagePath(val messageId: String): ChatNavigation
 *
 */
interface NavigationPath
