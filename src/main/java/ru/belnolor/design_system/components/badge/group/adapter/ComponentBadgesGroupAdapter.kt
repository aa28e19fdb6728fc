package ru.belnolor.design_system.components.badge.group.adapter

import ru.belnolor.design_system.components.badge.ComponentBadgeViewDelegate
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

/**
 *  Group adapter for [ComponentBadge]
 */
class ComponentBadgesGroupAdapter :
    RecyclerAdapterDelegated(ComponentBadgeViewDelegate())
