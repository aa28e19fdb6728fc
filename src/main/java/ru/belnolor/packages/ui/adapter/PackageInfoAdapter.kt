/*
 * Builds the adapter for the package info list. It takes the same space, divider, section title,
 * value and detail value delegates as the details adapter, but it has an arrow action row in place
 * of the package title row.
 */
package ru.belnolor.packages.ui.adapter

import ru.belnolor.util.android.utils.recycler.ClickData

import ru.belnolor.components.view.delegate.ArrowActionViewDelegate
import ru.belnolor.components.view.delegate.DividerViewDelegate
import ru.belnolor.design_system.components.space.delegate.SpaceViewDelegate
import ru.belnolor.packages.ui.view.PackageDetailValueViewDelegate
import ru.belnolor.packages.ui.view.PackageSectionTitleViewDelegate
import ru.belnolor.packages.ui.view.PackageValueViewDelegate
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

/**
 * The click callback goes only to the arrow action delegate, so none of the other rows in this
 * list report clicks through it.
 */
class PackageInfoAdapter(
    onArrowClickAction: (ClickData) -> Unit,
) : RecyclerAdapterDelegated(
    SpaceViewDelegate(),
    DividerViewDelegate(),
    ArrowActionViewDelegate(onArrowClickAction),
    PackageSectionTitleViewDelegate(),
    PackageValueViewDelegate(),
    PackageDetailValueViewDelegate(),
)
