package com.evtera.app.ui.screens.settings

import androidx.compose.runtime.Composer

/**
 * Holds one settings call's arguments so Compose can rerun it; fields are passed positionally, so
 * their order must match settingsRestartLambda.
 */
class SettingsScreenKtExternalSyntheticLambda9(
    val title: String,
    val subtitle: String,
    val summary: String,
    val onSelect: (String) -> Unit,
    val onToggle: (String) -> Unit,
    val onChange: (String) -> Unit,
    val onClick: () -> Unit,
    val changed: Int
) : Function2<Composer, Int, Unit> {
    // Restarts the settings composable with the captured arguments.
    override fun invoke(composer: Composer, force: Int): Unit = settingsRestartLambda(
        title,
        subtitle,
        summary,
        onSelect,
        onToggle,
        onChange,
        onClick,
        changed,
        composer,
        force
    )
}
