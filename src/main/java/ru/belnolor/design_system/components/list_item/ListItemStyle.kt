/*
 * Sealed interface with no members, so its implementations are limited to this package and module.
 */
package ru.belnolor.design_system.components.list_item

sealed interface ListItemStyle
