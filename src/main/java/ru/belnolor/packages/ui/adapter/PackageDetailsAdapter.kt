/*
 * Declares the list adapter for a package's detail screen by handing six view delegates to the
 * shared delegated adapter. Each shown package delegate claims rows through its isForItem type
 * check, so a row's UiData class picks the layout that draws it, with the header drawn by the
 * package title delegate.
 */
package ru.belnolor.packages.ui.adapter

import ru.belnolor.components.view.delegate.DividerViewDelegate
import ru.belnolor.design_system.components.space.delegate.SpaceViewDelegate
import ru.belnolor.packages.ui.view.PackageDetailValueViewDelegate
import ru.belnolor.packages.ui.view.PackageSectionTitleViewDelegate
import ru.belnolor.packages.ui.view.PackageTitleViewDelegate
import ru.belnolor.packages.ui.view.PackageValueViewDelegate
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

class PackageDetailsAdapter : RecyclerAdapterDelegated(
    SpaceViewDelegate(),
    DividerViewDelegate(),
    PackageTitleViewDelegate(),
    PackageSectionTitleViewDelegate(),
    PackageValueViewDelegate(),
    PackageDetailValueViewDelegate(),
)
