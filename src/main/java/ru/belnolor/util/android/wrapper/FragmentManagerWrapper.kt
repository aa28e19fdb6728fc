/*
 * Wrapper type for FragmentManager; its constructor always stores null as the value.
 */
package ru.belnolor.util.android.wrapper

import androidx.fragment.app.FragmentManager

class FragmentManagerWrapper protected constructor() : AbstractWrapper<FragmentManager>(null)
