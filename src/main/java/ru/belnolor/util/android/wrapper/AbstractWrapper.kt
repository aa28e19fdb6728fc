/*
 * Base for wrappers that hold one nullable value behind the Wrapper type.
 */
package ru.belnolor.util.android.wrapper

import ru.belnolor.util.wrapper.Wrapper

abstract class AbstractWrapper<out T>(val value: T?) : Wrapper
