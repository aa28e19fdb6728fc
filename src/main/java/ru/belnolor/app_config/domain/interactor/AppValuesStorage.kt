/*
 * Declares the stored app configuration values: the cached config version and data, update flags
 * and URLs, language, and support and FAQ values.
 */
package ru.belnolor.app_config.domain.interactor

interface AppValuesStorage {
    var configVersion: Int?
    var configData: String?
    var isUpdateRequired: Boolean
    var apiHost: String?
    var updateUrl: String?
    val supportPhone2: String?
    var privacyUrl: String?

    var language: String?

    /**
     * Values the config from the server fills in (see ConfigInteractor).
     */
    var isCallAllowed: Boolean
    var supportPhone: String
    var idFaqCloseManually: String
    var idFaqBonuses: String
    var deleteCategoryId: String
    var deleteSubCategoryId: String
    var deleteTitle: String
    var maxMapOptionIcons: Int?
}
