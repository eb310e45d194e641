/*
 * Wraps the stored inputs of studyScreenContent as a (Composer, Int) -> Unit so that content can
 * be run again with the same inputs; each call forwards every field unchanged plus the composer
 * and change value it receives.
 */
package com.evtera.app.ui.screens.study

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.evtera.app.data.local.ExamPerformanceStats
import com.evtera.app.data.model.Exam
import com.evtera.app.data.model.Question

/**
 * Holds the captured arguments of the study screen content and re-invokes it
 * with the given composer and change flags.
 */
class StudyScreenContentLambda(
    val currentExam: Exam,
    val stats: ExamPerformanceStats?,
    val dailyQuestion: Question?,
    val streakDays: Int,
    val isSubscribed: Boolean,
    val isDateStudied: (String) -> Boolean,
    val onStartQuiz: (QuizModeType, Int?, Int, Boolean) -> Unit,
    val onOpenLevelUp: () -> Unit,
    val onOpenBuildQuiz: () -> Unit,
    val onNavigatePaywall: () -> Unit,
    val modifier: Modifier,
    val changedBits: Int,
    val changedBits1: Int,
    val changedBits2: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Order must match studyScreenContent's parameters: the three Int bit fields and the three
        // () -> Unit callbacks share types, so a swap would still compile.
        studyScreenContent(currentExam, stats, dailyQuestion, streakDays, isSubscribed, isDateStudied, onStartQuiz, onOpenLevelUp, onOpenBuildQuiz, onNavigatePaywall, modifier, changedBits, changedBits1, changedBits2, composer, changed)
    }
}
