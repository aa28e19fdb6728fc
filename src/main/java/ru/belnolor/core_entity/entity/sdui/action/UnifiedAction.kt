/*
 * Declares a marker interface with no members for grouping action types.
 */
package ru.belnolor.core_entity.entity.sdui.action

interface UnifiedAction
