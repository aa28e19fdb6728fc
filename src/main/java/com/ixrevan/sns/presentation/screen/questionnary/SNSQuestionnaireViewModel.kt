package com.ixrevan.sns.presentation.screen.questionnary
