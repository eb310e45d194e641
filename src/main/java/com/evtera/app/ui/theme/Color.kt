/*
 * Defines the app's fixed colours as Compose ARGB values: a dark palette, a light palette, then
 * aliases that reuse those values under other names. The colour schemes read the palette values
 * directly, so changing a palette value also changes every alias that points at it.
 */
package com.evtera.app.ui.theme

import androidx.compose.ui.graphics.Color

// Medical Analytics Palette
val MedBlackBase = Color(0xFF080B14)
val MedSurface = Color(0xFF0E1322)
val MedElevated = Color(0xFF151C33)
val MedCard = Color(0xFF12182B)
val MedBorder = Color(0xFF23304C)
val MedBorderLight = Color(0xFF334155)

val MedBluePrimary = Color(0xFF3B82F6)
val MedBlueDeep = Color(0xFF1D4ED8)
val MedBlueLight = Color(0xFF60A5FA)
/**
 * The leading byte is alpha, so this and the other Surface and Glow values are translucent tints
 * over whatever lies beneath.
 */
val MedBlueSurface = Color(0x223B82F6)
val MedBlueGlow = Color(0x3338BDF8)

val MedWhite = Color(0xFFFFFFFF)
val MedTextSecondary = Color(0xFFCBD5E1)
val MedTextMuted = Color(0xFF94A3B8)

val MedEmerald = Color(0xFF10B981)
val MedEmeraldSurface = Color(0x1A10B981)
val MedRose = Color(0xFFF43F5E)
val MedRoseSurface = Color(0x1AF43F5E)
val MedAmber = Color(0xFFF59E0B)

// Clinical Light-Mode palette
val LightBgBase = Color(0xFFF8FAFC)
val LightBgSurface = Color(0xFFFFFFFF)
val LightCard = Color(0xFFFFFFFF)
val LightBorder = Color(0xFFE2E8F0)
val LightTextPrimary = Color(0xFF0F172A)
val LightTextSecondary = Color(0xFF475569)

// Aliases of the palette colours
val NavyBase = MedBlackBase
val NavySurface = MedSurface
val NavyElevated = MedElevated
val NavyCard = MedCard
val NavyCardBorder = MedBorder
val GoldAccent = MedBluePrimary
val GoldMuted = MedBlueDeep
val GoldGlow = MedBlueSurface
val CyanAccent = MedBlueLight
val CyanMuted = MedBluePrimary
val CyanGlow = MedBlueSurface
val SuccessGreen = MedEmerald
val SuccessGreenSurface = MedEmeraldSurface
val ErrorRose = MedRose
val ErrorRoseSurface = MedRoseSurface
val WarningAmber = MedBlueLight

val TextPrimary = MedWhite
val TextSecondary = MedTextSecondary
val TextMuted = MedTextMuted
val BorderSubtle = MedBorder
val BorderActive = MedBluePrimary
val BorderGold = MedBluePrimary
val NavyDivider = MedBorder
val ProtocolAccent = MedBluePrimary
/**
 * These three are standalone literals, not aliases of either palette.
 */
val CorporatePurple = Color(0xFF8B5CF6)
val CorporatePurpleLight = Color(0xFFC4B5FD)
val DeepPurple = Color(0xFF4C1D95)
