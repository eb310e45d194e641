/*
 * Holds the state of a question practice screen and moves it through loading, answering, checking,
 * navigation and, in mock mode, a countdown that ends in scoring. loadPracticeSession fills one
 * PracticeUiState flow from ExamRepository, or from QuestionDefaults when the repository returns
 * nothing. The answer and navigation methods then replace that state with edited copies.
 * submitMockTest scores the answers, records them in ExamProgressRepository and switches the
 * screen to review mode. The timer job and initialDurationSeconds are shared between loading and
 * submission, so each new load cancels any running countdown first.
 */
package com.evtera.app.ui.screens.practice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtera.app.data.local.ExamProgressRepository
import com.evtera.app.data.local.MockAttempt
import com.evtera.app.data.model.Question
import com.evtera.app.data.model.QuestionDefaults
import com.evtera.app.data.repository.ExamRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel to manage practice flows, single/bulk question loading,
 * countdown timers and answer checks.
 */
class PracticeViewModel(
    private val examRepository: ExamRepository = ExamRepository(),
    private val progressRepo: ExamProgressRepository
) : ViewModel() {

    /**
     * Single source of screen state, always replaced with a new value and never changed in place;
     * userAnswers and checkedQuestions are keyed by question index, not question id.
     */
    private val _uiState = MutableStateFlow(PracticeUiState())
    val uiState: StateFlow<PracticeUiState> = _uiState.asStateFlow()

    private var timerJob: Job? = null
    /**
     * Set on each list load to durationMins * 60, for example 20 minutes gives 1200, so
     * submitMockTest can work out time taken; the single-question path leaves it unchanged.
     */
    private var initialDurationSeconds = 0

    /**
     * Loads a set of questions for training or a full Mock session timer.
     */
    fun loadPracticeSession(
        examCode: String,
        topicId: Int? = null,
        isMock: Boolean = false,
        mockTitle: String = "",
        durationMins: Int = 20,
        count: Int? = null,
        difficulty: String? = null,
        singleQuestion: Question? = null
    ) {
        // Cancelled before either branch so an earlier mock countdown cannot keep ticking into, or
        // auto-submit, the new session.
        timerJob?.cancel()

        // This path runs at once with no loading step: index 0 is pre-answered with the correct
        // option and marked checked, so the answer shows as revealed, and review mode blocks
        // selection and submission.
        if (singleQuestion != null) {
            // Show a single question with its answer already revealed
            _uiState.value = PracticeUiState(
                questions = listOf(singleQuestion),
                examCode = examCode,
                isReviewMode = true,
                checkedQuestions = setOf(0),
                userAnswers = mapOf(0 to singleQuestion.correctOpt)
            )
            return
        }

        viewModelScope.launch {
            // copy keeps the previous session's questions and answers visible while loading; they
            // are all discarded by the full replacement below.
            _uiState.value = _uiState.value.copy(
                isLoading = true,
                examCode = examCode,
                isMockMode = isMock,
                mockTitle = mockTitle
            )

            // Unless a count is given, mock sessions ask for 25 questions and training sessions for 20.
            val questions = examRepository.getQuestions(
                examCode = examCode,
                topicId = topicId,
                difficulty = difficulty,
                limit = count ?: if (isMock) 25 else 20
            )

            // Fall back to default questions if none were returned
            val finalQuestions = if (questions.isNotEmpty()) {
                questions
            } else {
                QuestionDefaults.getFallbackQuestions(examCode)
            }

            initialDurationSeconds = durationMins * 60

            // A fresh PracticeUiState clears answers, checked questions and the completed and
            // review flags left from any earlier session.
            _uiState.value = PracticeUiState(
                questions = finalQuestions,
                examCode = examCode,
                isLoading = false,
                currentIndex = 0,
                isMockMode = isMock,
                mockTitle = mockTitle,
                timeRemainingSeconds = initialDurationSeconds,
                totalCount = finalQuestions.size
            )

            if (isMock) {
                // Started only after the new state holds the full time, because the loop reads
                // timeRemainingSeconds from the flow.
                startMockTimer()
            }
        }
    }

    private fun startMockTimer() {
        timerJob?.cancel()
        timerJob = viewModelScope.launch {
            // Ticks about once per second; 1200 seconds takes about 1200 ticks, and the loop stops
            // early if the test is marked completed meanwhile.
            while (_uiState.value.timeRemainingSeconds > 0 && !_uiState.value.isTestCompleted) {
                delay(1000L)
                _uiState.value = _uiState.value.copy(
                    timeRemainingSeconds = _uiState.value.timeRemainingSeconds - 1
                )
            }
            // Auto-submits only when time ran out, not when the loop ended because of a manual
            // submission.
            if (_uiState.value.timeRemainingSeconds <= 0 && !_uiState.value.isTestCompleted) {
                submitMockTest()
            }
        }
    }

    /**
     * User selects an answer option for current question.
     */
    fun selectOption(optionIndex: Int) {
        val state = _uiState.value
        if (state.isReviewMode) return
        // In training a checked question's answer is frozen, while in mock mode answers can change
        // freely until submission.
        if (!state.isMockMode && state.checkedQuestions.contains(state.currentIndex)) return

        // Keyed by the current index, so a new choice overwrites the previous one for that
        // question.
        val updatedAnswers = state.userAnswers.toMutableMap().apply {
            put(state.currentIndex, optionIndex)
        }
        _uiState.value = state.copy(userAnswers = updatedAnswers)
    }

    /**
     * Checks current answer (only in Training mode).
     */
    fun checkCurrentAnswer() {
        val state = _uiState.value
        if (state.isMockMode || state.questions.isEmpty()) return

        val currentQuestion = state.questions[state.currentIndex]
        // With no option selected nothing is recorded and the question stays unchecked.
        val selected = state.userAnswers[state.currentIndex] ?: return

        val isCorrect = selected == currentQuestion.correctOpt

        // Record answer progression
        progressRepo.recordAnswer(
            examCode = state.examCode,
            questionId = currentQuestion.id,
            topicId = currentQuestion.topicId,
            topicName = currentQuestion.topicName ?: "Domain Question",
            isCorrect = isCorrect
        )

        // Adding the index here makes selectOption reject further changes to this question in
        // training mode.
        val updatedChecked = state.checkedQuestions.toMutableSet().apply {
            add(state.currentIndex)
        }
        _uiState.value = state.copy(checkedQuestions = updatedChecked)
    }

    /**
     * Navigate to specific question index.
     */
    fun jumpToQuestion(index: Int) {
        // Out-of-range indices are ignored rather than clamped.
        if (index in 0 until _uiState.value.questions.size) {
            _uiState.value = _uiState.value.copy(currentIndex = index)
        }
    }

    /**
     * Navigate to next question.
     */
    fun nextQuestion() {
        val nextIdx = _uiState.value.currentIndex + 1
        // Navigation stops at the last question and does not wrap around; prevQuestion likewise
        // stops at index 0.
        if (nextIdx < _uiState.value.questions.size) {
            _uiState.value = _uiState.value.copy(currentIndex = nextIdx)
        }
    }

    /**
     * Navigate to previous question.
     */
    fun prevQuestion() {
        val prevIdx = _uiState.value.currentIndex - 1
        if (prevIdx >= 0) {
            _uiState.value = _uiState.value.copy(currentIndex = prevIdx)
        }
    }

    /**
     * Toggle current question's bookmark status.
     */
    fun toggleBookmarkCurrentQuestion(): Boolean {
        val state = _uiState.value
        if (state.questions.isEmpty()) return false
        // Relies on currentIndex being in range, which the navigation methods keep.
        val currentQuestion = state.questions[state.currentIndex]
        return progressRepo.toggleBookmark(state.examCode, currentQuestion)
    }

    /**
     * Check if current question is bookmarked.
     */
    fun isCurrentQuestionBookmarked(): Boolean {
        val state = _uiState.value
        if (state.questions.isEmpty()) return false
        val currentQuestion = state.questions[state.currentIndex]
        return progressRepo.isBookmarked(state.examCode, currentQuestion.id)
    }

    /**
     * Submits the Mock exam, saving stats and showing the results.
     */
    fun submitMockTest() {
        // Cancelling first stops the countdown from triggering a second submission.
        timerJob?.cancel()
        val state = _uiState.value
        // Review mode (a submitted test, or one question opened for review) is never scored or
        // recorded, as selectOption ignores input there.
        if (state.isReviewMode) return

        var correct = 0
        val questions = state.questions
        questions.forEachIndexed { index, q ->
            val ans = state.userAnswers[index]
            // An unanswered question counts as wrong in the score but is not sent to the progress
            // repository.
            val isCorr = ans != null && ans == q.correctOpt
            if (isCorr) correct++

            // Log only answered questions
            if (ans != null) {
                progressRepo.recordAnswer(
                    examCode = state.examCode,
                    questionId = q.id,
                    topicId = q.topicId,
                    topicName = q.topicName ?: "Mock Question",
                    isCorrect = isCorr
                )
            }
        }

        val total = questions.size
        // Integer truncation: 17 of 25 gives 68, and 2 of 3 gives 66 rather than 67.
        val scorePct = if (total > 0) {
            ((correct.toFloat() / total) * 100).toInt()
        } else 0

        // For example 1200 − 845 remaining gives 355 seconds; coerceAtLeast(0) keeps the result
        // from going negative if the remaining time exceeds the stored duration.
        val secondsTaken = initialDurationSeconds - state.timeRemainingSeconds
        val saveTitle = state.mockTitle.ifBlank { "Full Mock Simulation" }

        // Record full Mock stats
        progressRepo.recordMockAttempt(
            MockAttempt(
                examCode = state.examCode,
                mockTitle = saveTitle,
                scorePercent = scorePct,
                correctCount = correct,
                totalQuestions = total,
                timeTakenSec = secondsTaken.coerceAtLeast(0)
            )
        )

        // Mark all questions as checked
        val allIndices = (0 until questions.size).toSet()
        // Setting isReviewMode makes later submit calls return early and blocks answer changes,
        // and marking every index checked reveals all answers.
        _uiState.value = state.copy(
            isTestCompleted = true,
            isReviewMode = true,
            checkedQuestions = allIndices,
            correctCount = correct,
            totalCount = total,
            scorePercent = scorePct,
            timeTakenSeconds = secondsTaken.coerceAtLeast(0)
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the countdown coroutine when the ViewModel is cleared.
        timerJob?.cancel()
    }
}
