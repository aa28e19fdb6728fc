package ru.belnolor.design_system.compose.badge
