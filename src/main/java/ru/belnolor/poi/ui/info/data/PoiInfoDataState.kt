/*
 * Names three stages of loading info: loading, failed and done.
 */
package ru.belnolor.poi.ui.info.data

enum class PoiInfoDataState {
    LOAD_INFO, ERROR_INFO, DONE
}
