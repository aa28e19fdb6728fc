/*
 * Builds the flat list of UiData items that a search results list renders, choosing its content
 * from the given data state. LOADING yields only the loader object, EMPTY yields a spacer, a
 * message and another spacer, ERROR yields nothing, and UPDATING and DATA turn suggestions into
 * list items. When specials are requested, each suggestion is checked through the entity mapper.
 * Home or work addresses form a first group titled by their favourite label, and the rest follow
 * after a spacer. The resource manager supplies the empty message text and colour.
 */
package ru.belnolor.address.presentation.search.mapper

import ru.belnolor.address.R
import ru.belnolor.address.data.mapper.SuggestionsEntityMapper
import ru.belnolor.address.domain.entity.AddressSuggestion
import ru.belnolor.address.presentation.search.data.AddressSearchDataState
import ru.belnolor.address.presentation.search.data.AddressSearchLoader
import ru.belnolor.components.data.TextStyle
import ru.belnolor.components.data.ui.TextUiData
import ru.belnolor.components.data.ui.list_item.BaseListItemUiData
import ru.belnolor.components.data.ui.list_item.ListText
import ru.belnolor.components.data.ui.list_item.OldListItemUiData
import ru.belnolor.components.data.ui.list_item.sectionAt
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.util.android.data.CharSequenceString
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.extensions.dp
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

internal class AddressSearchUiDataMapper(
    private val suggestionsEntityMapper: SuggestionsEntityMapper,
    private val resourceManager: ResourceManager
) {

    fun createUiData(
        dataState: AddressSearchDataState,
        suggestions: List<AddressSuggestion>,
        withSpecials: Boolean
    ): List<UiData> = when (dataState) {
        AddressSearchDataState.LOADING -> buildList {
            addItem { AddressSearchLoader }
        }

        AddressSearchDataState.EMPTY -> buildList {
            addEmptyContent()
        }

        AddressSearchDataState.UPDATING, AddressSearchDataState.DATA -> {
            // Favorite suggestions go into their own section above the rest
            val specials = mutableListOf<UiData>()
            val data = mutableListOf<UiData>()
            // Both groups keep the incoming order of suggestions, and each suggestion is converted
            // through the entity mapper once to classify it.
            if (withSpecials) {
                suggestions.forEach { suggestion ->
                    val isSpecial =
                        suggestionsEntityMapper.toFavoriteAddress(suggestion).isHomeOrWork
                    val listItem = suggestion.toListItem(isSpecial)
                    if (isSpecial) {
                        specials.add(listItem)
                    } else {
                        data.add(listItem)
                    }
                }
            } else {
                suggestions.forEach { suggestion ->
                    data.add(suggestion.toListItem())
                }
            }
            // The section is taken from the item's position within its own group, so specials and
            // ordinary items are numbered independently. The safe cast keeps every item here,
            // since toListItem always builds OldListItemUiData, but any other type would be
            // dropped.
            val specialItems = specials.mapIndexedNotNull { index, item ->
                (item as? OldListItemUiData)?.let { listItem ->
                    listItem.copy(
                        baseData = listItem.baseData.copy(
                            section = specials.sectionAt(
                                index
                            )
                        )
                    )
                }
            }
            val dataItems = data.mapIndexedNotNull { index, item ->
                (item as? OldListItemUiData)?.let { listItem ->
                    listItem.copy(baseData = listItem.baseData.copy(section = data.sectionAt(index)))
                }
            }
            buildList {
                addSections(specialItems, dataItems)
            }
        }

        // An error leaves the list empty; the error itself is not shown through these items.
        AddressSearchDataState.ERROR -> emptyList()
    }

    private fun AddressSuggestion.toListItem(isSpecial: Boolean = false): UiData {
        // The id and the click id both come from cachedHash, so two suggestions with an equal hash
        // get the same id. The click data carries the suggestion itself back to the handler.
        val id = cachedHash.toString()
        // A special item shows its favourite label over the primary line, while an ordinary one
        // shows primary over secondary. A null discount falls back to an empty default param.
        return OldListItemUiData(
            id = id,
            baseData = BaseListItemUiData(
                title = ListText(
                    text = CharSequenceString(if (isSpecial) favoriteData.label else primary),
                    style = R.style.a
                ),
                subTitle = ListText(text = CharSequenceString(if (isSpecial) primary else secondary)),
                paddingVertical = Spaces.space20
            ),
            param = discount?.let { text -> OldListItemUiData.ListParam(ListText(text.toCharSequenceString())) }
                ?: OldListItemUiData.ListParam(),
            clickData = ClickData(id, this)
        )
    }

    private fun MutableList<UiData>.addEmptyContent() {
        addItem {
            topSpace()
        }
        addItem {
            emptyText()
        }
        addItem {
            bottomSpace()
        }
    }

    /**
     * The top gap is a fixed 42 dp, larger than the 20-step spaces used elsewhere in this list.
     */
    private fun topSpace(): UiData = SpaceUiData(
        size = 42.dp
    )

    private fun emptyText(): UiData = TextUiData(
        text = resourceManager.getString(R.string.d).toCharSequenceString(),
        style = TextStyle(R.style.a, resourceManager.getInt(R.color.a)),
        paddingHorizontal = Spaces.space20
    )

    private fun bottomSpace(): UiData = SpaceUiData(
        size = Spaces.space20
    )

    private fun MutableList<UiData>.addSections(
        specials: List<UiData>,
        data: List<UiData>
    ) {
        addItems {
            firstSection(specials)
        }
        // The spacer between the groups appears only when there are specials. For example, with
        // two specials and no ordinary items, the list ends with two spacers in a row.
        if (specials.isNotEmpty()) {
            addItem {
                firstSpace()
            }
        }
        addItems {
            secondSection(data)
        }
        // This checks the list being built, not data, so the closing spacer follows whichever
        // group came last. It is skipped only when neither group added anything.
        if (isNotEmpty()) {
            addItem {
                secondSpace()
            }
        }
    }

    private fun firstSection(specials: List<UiData>): List<UiData> = specials

    private fun firstSpace(): UiData = SpaceUiData(
        size = Spaces.space20
    )

    private fun secondSection(data: List<UiData>): List<UiData> = data

    private fun secondSpace(): UiData = SpaceUiData(
        size = Spaces.space20
    )

}
