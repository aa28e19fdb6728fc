/*
 * Single entry point for announcing that point-of-interest data should be invalidated.
 */
package ru.belnolor.poi.domain.interactor

interface PoiInvalidationTrigger {

    fun triggerInvalidation()
}
