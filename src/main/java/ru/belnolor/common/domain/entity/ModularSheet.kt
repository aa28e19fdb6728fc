/*
 * Sheet model combining a header, modules and buttons; the analytics data is nullable, which is
 * distinct from an empty list.
 */
package ru.belnolor.common.domain.entity

import ru.belnolor.common.domain.entity.analytics.AnalyticsEventData
import ru.belnolor.core_entity.entity.deli_kit.SheetHeader

data class ModularSheet(
    val header: SheetHeader,
    val modules: List<CompositeModule>,
    val buttons: List<CompositeButton>,
    val analyticsEventData: List<AnalyticsEventData>?
)
