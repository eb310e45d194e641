/*
 * Wraps content in MaterialTheme with a dark or light colour scheme built from the palette, and in
 * a running app tints the window's system bars to match. The one darkTheme flag, which defaults to
 * dark, drives both the scheme and the bars, so they switch together.
 */
package com.evtera.app.ui.theme

import android.app.Activity
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

private val DarkMedicalColorScheme = darkColorScheme(
    primary = MedBluePrimary,
    onPrimary = MedWhite,
    primaryContainer = MedElevated,
    onPrimaryContainer = MedBlueLight,
    secondary = MedBlueLight,
    onSecondary = MedBlackBase,
    secondaryContainer = MedCard,
    onSecondaryContainer = MedWhite,
    tertiary = MedEmerald,
    onTertiary = MedWhite,
    background = MedBlackBase,
    onBackground = MedWhite,
    surface = MedSurface,
    onSurface = MedWhite,
    surfaceVariant = MedCard,
    onSurfaceVariant = MedTextSecondary,
    error = MedRose,
    onError = MedWhite,
    outline = MedBorder,
    outlineVariant = MedBorderLight
)

/**
 * Primary, tertiary and error match the dark scheme; the secondary, containers, backgrounds, text
 * and outlines change.
 */
private val LightClinicalColorScheme = lightColorScheme(
    primary = MedBluePrimary,
    onPrimary = MedWhite,
    primaryContainer = MedBlueSurface,
    onPrimaryContainer = MedBlueDeep,
    secondary = MedBlueDeep,
    onSecondary = MedWhite,
    secondaryContainer = LightCard,
    onSecondaryContainer = LightTextPrimary,
    tertiary = MedEmerald,
    onTertiary = MedWhite,
    background = LightBgBase,
    onBackground = LightTextPrimary,
    surface = LightBgSurface,
    onSurface = LightTextPrimary,
    surfaceVariant = LightCard,
    onSurfaceVariant = LightTextSecondary,
    error = MedRose,
    onError = MedWhite,
    outline = LightBorder,
    outlineVariant = LightBorder
)

@Composable
fun EvteRaTheme(
    darkTheme: Boolean = true,
    content: @Composable () -> Unit
) {
    val view = LocalView.current

    // Skipped in edit mode, such as a preview, where there may be no Activity window to change.
    if (!view.isInEditMode) {
        // SideEffect runs after each successful composition, so the bar settings are applied again
        // when darkTheme changes.
        SideEffect {
            // A context that is not an Activity gives null here, and the bar setup is skipped.
            val window = (view.context as? Activity)?.window
            if (window != null) {
                // The bars take the scheme's background and surface colours: in dark mode,
                // MedBlackBase above and MedSurface below.
                window.statusBarColor = if (darkTheme) MedBlackBase.toArgb() else LightBgBase.toArgb()
                window.navigationBarColor = if (darkTheme) MedSurface.toArgb() else LightBgSurface.toArgb()
                val insetsController = WindowCompat.getInsetsController(window, view)
                // Only light *system* bars need the dark‑icon appearance — i.e. only in light mode.
                insetsController.isAppearanceLightStatusBars = !darkTheme
                insetsController.isAppearanceLightNavigationBars = !darkTheme
            }
        }
    }

    // Only colours and typography are set here, so shapes keep the Material defaults.
    MaterialTheme(
        colorScheme = if (darkTheme) DarkMedicalColorScheme else LightClinicalColorScheme,
        typography = Typography,
        content = content
    )
}
