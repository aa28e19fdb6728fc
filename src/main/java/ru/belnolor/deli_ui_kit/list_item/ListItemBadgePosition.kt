/*
 * Closed set of three badge placements that ListItem switches over exhaustively.
 */
package ru.belnolor.deli_ui_kit.list_item

public sealed class ListItemBadgePosition {

    public object SubTitlePrimary : ListItemBadgePosition()

    public object TitlePrimary : ListItemBadgePosition()

    public object ExternalEnd : ListItemBadgePosition()
}
