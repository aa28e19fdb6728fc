package ru.belnolor.design_system.compose.theme
