/*
 * Lists the tabs to show and the nullable id of the selected one.
 */
package ru.belnolor.design_system.components.tabs

data class TabsData(val tabs: List<TabData>, val selectedTabId: String?)
