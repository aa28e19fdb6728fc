/*
 * Abstract Serializable base for start parameters, whose subclasses can override title.
 */
package ru.belnolor.constructor.navigation.params

import java.io.Serializable

abstract class ConstructorStartParams(open val title: String) : Serializable
