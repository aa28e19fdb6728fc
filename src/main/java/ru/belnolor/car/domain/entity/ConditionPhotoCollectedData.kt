/*
 * Models a collected condition photo either as a bare URL or as a record with id, file name,
 * optional ML result and deletion flag.
 */
package ru.belnolor.car.domain.entity

import ru.belnolor.common.domain.entity.Photo

interface ConditionPhotoCollectedData {

    @Deprecated("temporary")
    data class Simple(val url: String) : ConditionPhotoCollectedData

    data class WithMlResult(
        val id: Int,
        val originalFileName: String,
        val url: String,
        val mlResult: Photo.MlResult?,
        val wasDeleted: Boolean
    ) : ConditionPhotoCollectedData
}
