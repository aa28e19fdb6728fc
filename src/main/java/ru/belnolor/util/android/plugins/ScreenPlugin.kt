/*
 * Marks DefaultLifecycleObserver implementations used as plugins and adds no members.
 */
package ru.belnolor.util.android.plugins

import androidx.lifecycle.DefaultLifecycleObserver

interface ScreenPlugin : DefaultLifecycleObserver
