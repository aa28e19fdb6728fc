/*
 * Reads and updates insurance selection state held in server-driven UI blocks. collectSelectionMap
 * walks nested groups, collapsed blocks and tap payloads to build an id-to-selected map.
 * buildSelectionChanges turns one toggle into the full set of changes a group needs.
 * applySelectionChanges writes those changes into the blocks and remembers them as pending.
 * consumePendingChanges later applies the inverse of those pending changes and then clears them.
 */
package ru.belnolor.components.view.widget.insurance

import ru.belnolor.common.data.dto.InsuranceGroupDto
import ru.belnolor.common.data.dto.TypedDetailsDto
import ru.belnolor.common.domain.entity.ListItemsGroupUiBlock
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.insurance.InsuranceCollapsedUiBlock
import ru.belnolor.common.domain.entity.insurance.InsuranceExpandedUiBlock
import ru.belnolor.common.domain.entity.insurance.InsuranceGroupUiBlock
import ru.belnolor.common.domain.entity.insurance.InsuranceItem
import ru.belnolor.common.domain.entity.insurance.InsurancePayloadData
import ru.belnolor.common.domain.entity.sdui.ControlUiBlockAction
import ru.belnolor.common.domain.entity.sdui.list_item.SduiListItemGroupUiBlock
import ru.belnolor.common.domain.entity.sdui.list_item.SduiListItemUiBlock
import ru.belnolor.core.navigation.FieldSerializer
import ru.belnolor.insurance.domain.entity.InsuranceSelectionChange
import ru.belnolor.util.extensions.orFalse

class InsuranceWorker(
    private val serializer: FieldSerializer
) {

    /**
     * Holds the last list passed to applySelectionChanges. Only consumePendingChanges reads it and
     * clears it.
     */
    private var pendingChanges: List<InsuranceSelectionChange> = emptyList()

    /**
     * Reads details only from Tap actions that carry a payload. A deserialize failure or a payload
     * of another type is caught by runCatching and yields null, so that block adds nothing.
     */
    private fun parseTapDetails(block: SduiListItemUiBlock): TypedDetailsDto? =
        (block.controlUiBlockAction as? ControlUiBlockAction.Tap)
            ?.additionalPayload
            ?.let { payload ->
                runCatching {
                    (serializer.deserialize(payload) as InsurancePayloadData).details
                }.getOrNull()
            }

    /**
     * Writes into the shared map, so a later block overwrites an earlier one with the same id.
     * Items without an id all share one key.
     */
    private fun collectItemValues(blocks: List<UiBlock>, result: HashMap<String, Boolean>) {
        for (block in blocks) {
            when (block) {
                is InsuranceExpandedUiBlock -> block.uiBlocks.forEach { inner ->
                    if (inner is InsuranceGroupUiBlock) collectGroupItems(inner, result)
                }

                is InsuranceCollapsedUiBlock -> {
                    block.details?.modules
                        ?.mapNotNull { it as? InsuranceGroupDto }
                        ?.forEach { group ->
                            group.items?.forEach { item ->
                                result[item.id.orEmpty()] = item.isSelected.orFalse()
                            }
                        }
                }

                is SduiListItemGroupUiBlock -> collectItemValues(block.items, result)

                is SduiListItemUiBlock -> {
                    parseTapDetails(block)
                        ?.modules
                        ?.mapNotNull { it as? InsuranceGroupDto }
                        ?.forEach { group ->
                            group.items?.forEach { item ->
                                result[item.id.orEmpty()] = item.isSelected.orFalse()
                            }
                        }
                }

                is InsuranceGroupUiBlock -> collectGroupItems(block, result)

                is ListItemsGroupUiBlock -> {
                    // Gathers the children of every ListItemsGroupUiBlock at this level, not only
                    // the current one. Repeated visits rewrite the same keys with the same values.
                    val nestedBlocks = blocks
                        .filterIsInstance<ListItemsGroupUiBlock>()
                        .flatMap { it.blocks }
                    collectItemValues(nestedBlocks, result)
                }
            }
        }
    }

    private fun collectGroupItems(
        insuranceBlock: InsuranceGroupUiBlock,
        result: HashMap<String, Boolean>
    ) {
        insuranceBlock.items.forEach { item ->
            result[item.id] = item.selected
        }
    }

    /**
     * Example: items A, B and C, single-select, change (B, true) gives [A false, B true, C false]
     * in item order. With multiselect, or when deselecting, only the change itself is returned. If
     * the id is not in the group, the result is empty.
     */
    fun buildSelectionChanges(
        currentBlock: InsuranceGroupUiBlock,
        selectionChange: InsuranceSelectionChange
    ): List<InsuranceSelectionChange> {
        val changes = ArrayList<InsuranceSelectionChange>()
        val selectedItem = currentBlock.items.firstOrNull { it.id == selectionChange.insuranceId }

        currentBlock.items.forEach { item ->
            when (selectedItem?.id) {
                // When selectedItem is null, its id never equals a real item id, so every item
                // falls to the else branch.
                item.id -> changes += selectionChange

                else -> if (!currentBlock.allowMultiselect && selectedItem != null && selectionChange.selected) {
                    changes += InsuranceSelectionChange(
                        insuranceId = item.id,
                        selected = false
                    )
                }
            }
        }

        return changes
    }

    /**
     * Keeps the ids whose value is true. The order follows the HashMap, so it is unspecified.
     */
    fun getSelectedKeys(
        blocks: List<UiBlock>
    ): List<String> =
        collectSelectionMap(blocks)
            .filterValues { it }
            .keys
            .toList()

    fun collectSelectionMap(
        blocks: List<UiBlock>
    ): Map<String, Boolean> =
        hashMapOf<String, Boolean>().also { result ->
            collectItemValues(blocks, result)
        }

    /**
     * Replaces any earlier pending list. Only groups that sit directly inside an
     * InsuranceExpandedUiBlock are updated, and all other blocks are returned unchanged.
     */
    fun applySelectionChanges(
        currentUiBlocks: List<UiBlock>,
        selectionChanges: List<InsuranceSelectionChange>
    ): List<UiBlock> {
        pendingChanges = selectionChanges
        return currentUiBlocks.map { block ->
            when (block) {
                is InsuranceExpandedUiBlock -> {
                    block.copy(
                        uiBlocks = block.uiBlocks.map { insuranceBlock ->
                            when (insuranceBlock) {
                                is InsuranceGroupUiBlock ->
                                    applySelectionToGroup(insuranceBlock, selectionChanges)

                                else -> insuranceBlock
                            }
                        }
                    )
                }

                else -> block
            }
        }
    }

    fun applySelectionToGroup(
        currentBlock: InsuranceGroupUiBlock,
        selectionChanges: List<InsuranceSelectionChange>,
        hideAdditionalSubTitle: Boolean = true
    ): InsuranceGroupUiBlock {
        return currentBlock.copy(
            items = currentBlock.items.map { item ->
                val change = selectionChanges.firstOrNull { insuranceId ->
                    insuranceId.insuranceId == item.id
                }

                if (change != null)
                    item.copy(
                        additionalSubTitle = when {
                            !hideAdditionalSubTitle -> item.additionalSubTitle
                            hideAdditionalSubTitle && item.additionalSubTitle.isNotBlank() -> "\u200C"
                            else -> ""
                        },
                        selected = change.selected
                    )
                else
                    item
            }
        )
    }

    /**
     * Example: pending [A true, B false] applies [A false, B true].
     */
    fun consumePendingChanges(currentUiBlocks: List<UiBlock>): List<UiBlock> {
        val updated = if (pendingChanges.isNotEmpty()) {
            val revertedChanges = pendingChanges.map { change ->
                change.copy(selected = !change.selected)
            }
            // This call sets pendingChanges to the reverted list, so the reset on the following
            // line must come after it or the revert would stay pending.
            applySelectionChanges(currentUiBlocks, revertedChanges)
        } else {
            currentUiBlocks
        }
        pendingChanges = emptyList()
        return updated
    }
}
