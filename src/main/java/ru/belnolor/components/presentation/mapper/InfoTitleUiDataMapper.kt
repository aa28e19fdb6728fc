/*
 * Declares a mapper class that has no constructor parameters or members.
 */
package ru.belnolor.components.presentation.mapper

class InfoTitleUiDataMapper
