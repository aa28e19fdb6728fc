package ru.belnolor.core.viewmodel.extensions
