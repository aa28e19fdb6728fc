/*
 * Marker interface with no members, implemented by control DTOs such as switches, radio buttons
 * and icons.
 */
package ru.belnolor.common.data.dto.delikit_optimized.components

interface ControlDto
