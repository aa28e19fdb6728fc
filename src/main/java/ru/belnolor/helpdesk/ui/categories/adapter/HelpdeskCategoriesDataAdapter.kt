package ru.belnolor.helpdesk.ui.categories.adapter

import ru.belnolor.components.view.delegate.DividerViewDelegate
import ru.belnolor.design_system.components.space.delegate.SpaceViewDelegate
import ru.belnolor.helpdesk.domain.entity.HelpdeskGroup
import ru.belnolor.helpdesk.domain.entity.HelpdeskTheme
import ru.belnolor.helpdesk.ui.categories.view.CategoryEmptySearchViewDelegate
import ru.belnolor.helpdesk.ui.categories.view.CategoryGroupViewDelegate
import ru.belnolor.helpdesk.ui.categories.view.CategoryNameViewDelegate
import ru.belnolor.helpdesk.ui.categories.view.CategorySubGroupViewDelegate
import ru.belnolor.helpdesk.ui.categories.view.CategoryThemeViewDelegate
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

/**
 * Адаптер иерархии категорий и тем
 */
class HelpdeskCategoriesDataAdapter(
    onGroupClick: (HelpdeskGroup) -> Unit,
    onThemeClick: (HelpdeskTheme) -> Unit,
) : RecyclerAdapterDelegated(
    SpaceViewDelegate(),
    DividerViewDelegate(),
    CategoryNameViewDelegate(),
    CategoryGroupViewDelegate(onGroupClick),
    CategorySubGroupViewDelegate(onThemeClick),
    CategoryThemeViewDelegate(onThemeClick),
    CategoryEmptySearchViewDelegate()
)
