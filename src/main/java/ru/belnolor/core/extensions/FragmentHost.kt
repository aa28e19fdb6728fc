package ru.belnolor.core.extensions
