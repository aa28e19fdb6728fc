package ru.belnolor.geo_zones.data.analytics

/**
 * Has no members, so nothing in this module can send events through it yet.
 */
internal class AnalyticsSender
