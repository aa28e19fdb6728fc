/*
 * Turns one server-driven UI module into the list items that render it, choosing a conversion by
 * the module's concrete type. Group, single-item and chips modules each yield one item from their
 * injected mapper, which also receives a shared 20 dp spacing. A Space module yields one spacer,
 * and a FAQ module yields whatever items the FAQ mapper builds for it. The dispatch lives in
 * companion functions that receive the mappers as arguments instead of reading the instance.
 */
package ru.belnolor.components.presentation.mapper

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ru.belnolor.components.presentation.mapper.faq.FaqUiDataMapper
import ru.belnolor.components.presentation.mapper.sdui.ChipsUiMapper
import ru.belnolor.components.presentation.mapper.sdui.ListItemUiMapper
import ru.belnolor.core_entity.entity.sdui.SduiChipsGroup
import ru.belnolor.core_entity.entity.sdui.SduiListItemGroup
import ru.belnolor.core_entity.entity.sdui.SduiListItemModule
import ru.belnolor.core_entity.entity.sdui.SduiModule
import ru.belnolor.core_entity.entity.sdui.Space
import ru.belnolor.core_entity.entity.sdui.faq.FaqModule
import ru.belnolor.design_system.compose.space.SpaceUiData
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Маппер-обертка для маппинга различных сдуи-модулей
 */
class CommonUiModuleMapper(
    private val listItemUiMapper: ListItemUiMapper,
    private val chipsUiMapper: ChipsUiMapper,
    private val faqUiDataMapper: FaqUiDataMapper,
) {

    /**
     * A module whose type is not listed in fillItems produces an empty list, because that when has
     * no else branch and therefore adds nothing.
     */
    fun toUiItems(module: SduiModule): List<UiData> = buildList {
        fillItems(
            module = module,
            moduleSpacing = moduleSpacing,
            listItemUiMapper = listItemUiMapper,
            chipsUiMapper = chipsUiMapper,
            faqUiDataMapper = faqUiDataMapper,
            list = this,
        )
    }

    private companion object {

        /**
         * This spacing is passed to every list-item and chips mapper call. It is not applied to
         * Space or FAQ modules.
         */
        private val moduleSpacing = 20.dp

        /**
         * The helpers below take the base SduiModule and cast it back to a concrete type. Each
         * helper is called only from the branch that matched that type. createSpace turns the
         * module's height.value into a Dp with .dp.
         */
        private fun MutableList<UiData>.fillItems(
            module: SduiModule,
            moduleSpacing: Dp,
            listItemUiMapper: ListItemUiMapper,
            chipsUiMapper: ChipsUiMapper,
            faqUiDataMapper: FaqUiDataMapper,
            list: MutableList<UiData>,
        ) {
            // The first matching branch wins. The FAQ branch is the only one that can add more
            // than one item, through addItems; every other branch adds exactly one.
            when (module) {
                is SduiListItemGroup ->
                    list.addItem { createListItemGroup(moduleSpacing, listItemUiMapper, module) }

                is SduiListItemModule ->
                    list.addItem { createListItemModule(moduleSpacing, listItemUiMapper, module) }

                is SduiChipsGroup ->
                    list.addItem { createChipsGroup(moduleSpacing, chipsUiMapper, module) }

                is Space ->
                    list.addItem { createSpace(module) }

                is FaqModule ->
                    list.addItems { faqUiDataMapper.buildModuleItems(module) }
            }
        }

        // Группа элементов листа
        private fun createListItemGroup(
            moduleSpacing: Dp,
            listItemUiMapper: ListItemUiMapper,
            module: SduiModule,
        ): UiData =
            listItemUiMapper.mapGroup(module as SduiListItemGroup, moduleSpacing)

        // Элементы листа
        private fun createListItemModule(
            moduleSpacing: Dp,
            listItemUiMapper: ListItemUiMapper,
            module: SduiModule,
        ): UiData =
            listItemUiMapper.mapSduiListItem((module as SduiListItemModule).item, moduleSpacing)

        // Группа чипсов
        private fun createChipsGroup(
            moduleSpacing: Dp,
            chipsUiMapper: ChipsUiMapper,
            module: SduiModule,
        ): UiData =
            chipsUiMapper.mapChipsGroup(module as SduiChipsGroup, moduleSpacing)

        // Отступ
        private fun createSpace(module: SduiModule): UiData = SpaceUiData(
            (module as Space).height.value.dp
        )
    }
}
