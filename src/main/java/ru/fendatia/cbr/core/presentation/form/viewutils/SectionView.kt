package ru.fendatia.cbr.core.presentation.form.viewutils
