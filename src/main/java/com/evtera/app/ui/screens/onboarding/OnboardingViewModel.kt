/*
 * Drives the onboarding exam picker through one StateFlow that is only ever replaced by copies. On
 * construction it seeds the state with the stored exam code and starts loading the exam list.
 * selectExam changes only the in-memory choice. confirmSelection resolves that choice against the
 * current list, persists it and then calls back.
 */
package com.evtera.app.ui.screens.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtera.app.data.local.UserPreferencesManager
import com.evtera.app.data.repository.ExamRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class OnboardingViewModel(
    private val examRepository: ExamRepository = ExamRepository(),
    private val userPrefs: UserPreferencesManager
) : ViewModel() {

    /**
     * The stored code is read once here and replaces the state's default code.
     */
    private val _uiState = MutableStateFlow(OnboardingUiState(selectedExamCode = userPrefs.selectedExamCode.value))
    val uiState: StateFlow<OnboardingUiState> = _uiState.asStateFlow()

    init {
        loadExams()
    }

    private fun loadExams() {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true)
            val loaded = examRepository.loadExams()
            // Copying the latest value keeps a selectExam call made during the load.
            _uiState.value = _uiState.value.copy(isLoading = false, exams = loaded)
        }
    }

    fun selectExam(examCode: String) {
        _uiState.value = _uiState.value.copy(selectedExamCode = examCode)
    }

    // Falls back to the first exam when the selected code is not in the list.
    fun confirmSelection(onComplete: () -> Unit) {
        val exam = _uiState.value.exams.firstOrNull { it.code == _uiState.value.selectedExamCode }
            ?: _uiState.value.exams.first()
        // The resolved exam is saved, so a code missing from the list is persisted as the first
        // exam.
        userPrefs.saveTargetExam(exam.code, exam.name)
        onComplete()
    }
}
