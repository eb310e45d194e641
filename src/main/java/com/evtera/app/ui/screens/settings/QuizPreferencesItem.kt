/*
 * Settings row that opens the quiz preferences dialog through a MutableState flag shared with
 * SettingsScreen. That screen draws the dialog while the flag is true and resets it when the
 * dialog is dismissed.
 */
package com.evtera.app.ui.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Tune
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

// Settings list item that opens the quiz & study preferences dialog.
internal class QuizPreferencesItem(
    internal val showPreferencesDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Remembered without keys, so one click lambda is reused across recompositions and keeps
        // the first state object it captured; clicking only ever sets the flag true.
        val onClick = remember { { showPreferencesDialog.value = true } }
        // The subtitle is fixed text; it does not show the stored preference values.
        SettingsActionRow(
            Icons.Outlined.Tune,
            "Quiz & Study Preferences",
            "Explanation timing, auto-submit & display mode",
            onClick
        )
    }
}
