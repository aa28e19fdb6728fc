/*
 * Requires every implementer to expose a String id for the item.
 */
package ru.belnolor.registration.domain.entity

interface DiffItem {
    val id: String
}
