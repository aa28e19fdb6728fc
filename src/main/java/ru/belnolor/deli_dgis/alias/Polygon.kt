package ru.belnolor.deli_dgis.alias

internal typealias Polygon = ru.belnolor.deli_dgis.alias.Polygon
