package ru.belnolor.documents.domain.entity
