package ru.belnolor.util.extensions
