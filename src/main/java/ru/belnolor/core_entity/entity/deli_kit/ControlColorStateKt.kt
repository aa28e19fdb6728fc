package ru.belnolor.core_entity.entity.deli_kit
