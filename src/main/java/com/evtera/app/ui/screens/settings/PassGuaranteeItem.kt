/*
 * Settings row that opens the pass-guarantee FAQ by setting a MutableState flag shared with
 * SettingsScreen. That screen draws the dialog while the flag is true and clears it on dismiss.
 */
package com.evtera.app.ui.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Shield
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

// Settings list item that opens the pass guarantee & FAQ dialog.
internal class PassGuaranteeItem(
    internal val showHelpDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The keyless remember keeps the first showHelpDialog captured for this item's lifetime;
        // the click only opens the dialog and never sets it back to false.
        val onClick = remember { { showHelpDialog.value = true } }
        // Title and subtitle are fixed strings; the remembered lambda is the row's only action.
        SettingsActionRow(
            Icons.Outlined.Shield,
            "Pass Guarantee & FAQ",
            "100% money-back first-time pass guarantee",
            onClick
        )
    }
}
