package ru.belnolor.design_system.compose.common.shadow
