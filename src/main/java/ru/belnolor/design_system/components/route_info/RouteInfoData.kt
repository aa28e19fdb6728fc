/*
 * Four texts that describe a route's start and finish, each as an address plus a date-time, read
 * by RouteInfo.setData.
 */
package ru.belnolor.design_system.components.route_info

import ru.belnolor.design_system.data.text.ComponentText

public data class RouteInfoData(
    val dateTimeStart: ComponentText,
    val addressStart: ComponentText,
    val dateTimeFinish: ComponentText,
    val addressFinish: ComponentText,
)
