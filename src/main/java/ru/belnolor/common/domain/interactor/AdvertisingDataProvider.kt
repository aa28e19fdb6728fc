/*
 * A contract for obtaining AdvertisingData, which implementations may return as null.
 */
package ru.belnolor.common.domain.interactor

import ru.belnolor.common.domain.entity.AdvertisingData

interface AdvertisingDataProvider {
    fun getAdvertisingData(): AdvertisingData?
}
