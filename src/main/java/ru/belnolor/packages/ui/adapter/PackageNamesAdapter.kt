/*
 * Builds a list of selectable package names with spacers, and forwards each row's click as the
 * package id string to the caller.
 */
package ru.belnolor.packages.ui.adapter

import ru.belnolor.design_system.components.space.delegate.SpaceViewDelegate
import ru.belnolor.packages.ui.view.PackageNameViewDelegate
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

class PackageNamesAdapter(onPackageClick: (String) -> Unit) : RecyclerAdapterDelegated(
    SpaceViewDelegate(),
    PackageNameViewDelegate(onPackageClick),
)
