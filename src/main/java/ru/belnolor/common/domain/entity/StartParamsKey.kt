/*
 * Declares an open, empty Serializable base class for subclasses to extend.
 */
package ru.belnolor.common.domain.entity

import java.io.Serializable

open class StartParamsKey : Serializable
