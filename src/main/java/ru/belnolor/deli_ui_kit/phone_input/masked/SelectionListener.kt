package ru.belnolor.deli_ui_kit.phone_input.masked

/**
 * Listener for change selection.
 */
internal interface SelectionListener
