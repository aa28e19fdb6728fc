/*
 * Lists the five search states the UI data mapper turns into list content.
 */
package ru.belnolor.address.presentation.search.data

enum class AddressSearchDataState {

    LOADING, UPDATING, DATA, EMPTY, ERROR

}
