package ru.belnolor.design_system.components.chips_group.helper
