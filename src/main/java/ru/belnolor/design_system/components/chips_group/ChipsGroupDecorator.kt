package ru.belnolor.design_system.components.chips_group

import ru.belnolor.design_system.components.label_group.LabelGroupDecorator

/**
 * Spaces the chips of a group apart as a label group does: dimen4 on each inner side, nothing at
 * the group's ends (its paddings stay 0).
 */
typealias ChipsGroupDecorator = LabelGroupDecorator
