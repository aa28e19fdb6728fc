package ru.belnolor.settings.domain.interactor.settings

/**
 * Интерактор для сохранения в галерею
 */
interface SavingPhotoToGallerySettingsInteractor {
    /** Установить признак сохранения в галерею */
    fun setSavePhotoToGallery(shouldSave: Boolean)

    /** Признак сохранения в галерею */
    fun isSavePhotoToGallery(): Boolean
}
