/*
 * Empty open class with no state or members, so it can be subclassed.
 */
package ru.belnolor.design_system.components.list_item

open class ListItemData
