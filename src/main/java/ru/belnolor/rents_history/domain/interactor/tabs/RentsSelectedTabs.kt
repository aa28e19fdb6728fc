/*
 * Declares an empty singleton object with no members in the tabs package.
 */
package ru.belnolor.rents_history.domain.interactor.tabs

object RentsSelectedTabs
