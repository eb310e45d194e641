/*
 * Shows the missed-questions quiz card, with its badge and icon colour set from the
 * incorrect-answer total in ExamPerformanceStats, and launches that quiz through the supplied
 * callback.
 */
package com.evtera.app.ui.screens.study

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Replay
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.evtera.app.data.local.ExamPerformanceStats
import com.evtera.app.ui.theme.MedEmerald
import com.evtera.app.ui.theme.MedRose
import com.evtera.app.ui.theme.MedTextMuted

/**
 * Card for "Missed Questions Quiz" with dynamic count from ExamPerformanceStats.
 */
class MissedQuizModeItem(
    private val stats: ExamPerformanceStats,
    private val onLaunchQuizMode: (QuizModeType, topicId: Int?, count: Int, isTimed: Boolean) -> Unit
) {
    /**
     * Needs a LazyItemScope receiver, so it can only be called where one is in scope, such as
     * inside a lazy list item.
     */
    @Composable
    fun LazyItemScope.Content() {
        val missedCount = stats.totalIncorrect
        // Any count above zero shows as, say, "3 Missed"; zero or below shows "Clean".
        val badgeText = if (missedCount > 0) "$missedCount Missed" else "Clean"
        val badgeColor = if (missedCount > 0) MedRose else MedEmerald
        val iconColor = if (missedCount > 0) MedRose else MedTextMuted

        // The click lambda is remembered with onLaunchQuizMode as its key, so it is rebuilt only
        // when the callback changes; it passes MISSED mode, no topic, 10 questions and untimed,
        // whatever missedCount is.
        QuizModeCard(
            modeLabel = "Missed Questions Quiz",
            modeDescription = "Review & master concepts you previously missed",
            countBadgeText = badgeText,
            countBadgeColor = badgeColor,
            icon = Icons.Outlined.Replay,
            iconTint = iconColor,
            onClick = remember(onLaunchQuizMode) { { onLaunchQuizMode(QuizModeType.MISSED, null, 10, false) } }
        )
    }
}
