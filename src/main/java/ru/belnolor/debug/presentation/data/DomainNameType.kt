/*
 * Names the two API endpoints, base and chat, that the domain dialog targets.
 */
package ru.belnolor.debug.presentation.data

enum class DomainNameType {
    BASE_API_URL,
    CHAT_API_URL
}
