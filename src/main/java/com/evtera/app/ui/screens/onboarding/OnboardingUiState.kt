/*
 * Immutable onboarding screen state that starts with the fallback exam catalog and a preset exam
 * code.
 */
package com.evtera.app.ui.screens.onboarding

import com.evtera.app.data.model.Exam
import com.evtera.app.data.model.ExamCatalogDefaults

data class OnboardingUiState(
    val isLoading: Boolean = false,
    val exams: List<Exam> = ExamCatalogDefaults.FALLBACK_EXAMS,
    val selectedExamCode: String = "NCLEX_RN",
    val error: String? = null
)
