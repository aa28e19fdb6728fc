package ru.belnolor.camera.navigation

import ru.belnolor.common.domain.entity.Photo
import ru.belnolor.core.navigation.SerializedField
import java.io.Serializable

/**
 * Входные параметры для открытия камеры из вне
 *
 * @property initialPhotos начальный список фотографий
 * @property policy политика в зависимости от которой камера должна разрешить
 * / запретить пользователю вернуть назад результат
 * @property isForceDisableFlashOnExit флаг, указывающий на необходимость отключения вспышки при выходе,
 * по умолчанию установлено значение true
 * @property photoPreviewStyle стиль отображения превью фотографий в галерее
 */
abstract class CameraStartParams(
    open val initialPhotos: List<Photo>,
    open val policy: CameraPolicy,
    open val animationPayload: SerializedField? = null,
    open val isForceDisableFlashOnExit: Boolean = true,
    open val photoPreviewStyle: PhotoPreviewStyle = PhotoPreviewStyle.VERTICAL_TILE,
    open val isHidePhotoButtonWhenMaxPhotoReached: Boolean = true
) : Serializable {

    /**
     * Chooses how the gallery lays out photo previews; VERTICAL_TILE is the default in
     * CameraStartParams.
     */
    enum class PhotoPreviewStyle {
        VERTICAL_TILE,
        HORIZONTAL_SCROLL
    }
}
