package ru.belnolor.ble_interaction
