/*
 * Empty singleton object with no members or behaviour.
 */
package ru.belnolor.design_system.components.action_list

object ActionListWrapper
