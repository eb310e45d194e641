package com.evtera.app.ui.screens.study

/**
 * One calendar cell; today and studied are separate flags, so a day can be both.
 */
data class CalendarDay(
    val dayOfWeek: String,
    val dayOfMonth: Int,    // 1-31
    val dateString: String,
    val isToday: Boolean,
    val isStudied: Boolean  // true if user studied that day
)
