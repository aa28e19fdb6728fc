package ru.belnolor.geo_zones.data.dto

// Rings of a polygon, each ring a list of [longitude, latitude] points
typealias Coordinates = List<List<List<Double>>>
