/*
 * Tells user agreement documents apart from marketing agreement documents.
 */
package ru.belnolor.agreement.domain.entity

enum class DocType {
    USER_AGREEMENT,
    MARKETING_AGREEMENT,
}
