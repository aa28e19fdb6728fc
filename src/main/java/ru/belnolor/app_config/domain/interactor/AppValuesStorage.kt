package ru.belnolor.app_config.domain.interactor

interface AppValuesStorage {
    /**
     * Null when no config version has been stored.
     */
    var configVersion: Int?
    var configData: String?
    var isUpdateRequired: Boolean
    var apiHost: String?
    var updateUrl: String?
    val supportPhone2: String?
    var privacyUrl: String?

    fun setSupportPhone(value: String?)
    var language: String?
}
