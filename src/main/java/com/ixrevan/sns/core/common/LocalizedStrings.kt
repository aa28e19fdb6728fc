package com.ixrevan.sns.core.common

import android.content.Context
import androidx.annotation.StringRes

/**
 * The SDK's text for a string resource, in the context's locale.
 */
internal fun Context.getLocalizedString(@StringRes id: Int): CharSequence = getText(id)
