package ru.belnolor.core_entity.entity.sdui

/**
 * Marker interface with no members for the modules of the older server format (lowercase type
 * names such as "card" or "copyable").
 */
interface LegacySduiModule
