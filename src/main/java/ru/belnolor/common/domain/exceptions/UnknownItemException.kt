/*
 * A Throwable whose message embeds the item's string form, for example "Unknown item null".
 */
package ru.belnolor.common.domain.exceptions

class UnknownItemException(item: Any?) : Throwable("Unknown item $item")
