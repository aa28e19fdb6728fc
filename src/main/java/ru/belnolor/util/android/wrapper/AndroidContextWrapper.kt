/*
 * Wraps an Android Context as an AbstractWrapper that holds that context.
 */
package ru.belnolor.util.android.wrapper

import android.content.Context

class AndroidContextWrapper(context: Context) : AbstractWrapper<Context>(context)
