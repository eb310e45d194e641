/*
 * Holds an immutable snapshot of a practice or timed mock-test session, covering progress,
 * answers, timer and final score.
 */
package com.evtera.app.ui.screens.practice

import com.evtera.app.data.model.Question

/**
 * The defaults describe an empty practice session that is not loading, for exam code NCLEX_RN.
 */
data class PracticeUiState(
    val isLoading: Boolean = false,
    val examCode: String = "NCLEX_RN",
    val questions: List<Question> = emptyList(),
    val currentIndex: Int = 0,
    val userAnswers: Map<Int, Int> = emptyMap(),
    val checkedQuestions: Set<Int> = emptySet(),
    val isMockMode: Boolean = false,
    val mockTitle: String = "",
    val timeRemainingSeconds: Int = 0,
    val isTestCompleted: Boolean = false,
    val isReviewMode: Boolean = false,
    val correctCount: Int = 0,
    val totalCount: Int = 0,
    val scorePercent: Int = 0,
    val timeTakenSeconds: Int = 0
)
