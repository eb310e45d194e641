/*
 * Serves the exam catalog and questions from the API, falling back to built-in defaults. The
 * catalog is cached in cachedExams and starts as the default list. Lookups by exam code go through
 * loadExams, while question calls go to the API on every call.
 */
package com.evtera.app.data.repository

import com.evtera.app.data.model.Exam
import com.evtera.app.data.model.ExamCatalogDefaults
import com.evtera.app.data.model.Question
import com.evtera.app.data.model.QuestionDefaults
import com.evtera.app.data.remote.EvteRaApiService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Manages exam catalog and question retrieval.
 * Uses cached remote data with in-memory fallbacks when the API is unreachable.
 */
class ExamRepository(
    private val apiService: EvteRaApiService = EvteRaApiService()
) {
    private val _cachedExams = MutableStateFlow(ExamCatalogDefaults.FALLBACK_EXAMS)
    val cachedExams: StateFlow<List<Exam>> = _cachedExams.asStateFlow()

    suspend fun loadExams(forceRefresh: Boolean = false): List<Exam> {
        // The network is skipped only when the cache holds something other than the defaults.
        // While it still equals them, every call fetches again.
        if (!forceRefresh &&
            _cachedExams.value.isNotEmpty() &&
            _cachedExams.value != ExamCatalogDefaults.FALLBACK_EXAMS
        ) {
            return _cachedExams.value
        }

        val result = apiService.fetchExams(true)
        // A failed fetch stores the defaults in the cache, replacing any earlier remote list.
        return result.getOrElse { ExamCatalogDefaults.FALLBACK_EXAMS }.also { exams ->
            _cachedExams.value = exams
        }
    }

    /**
     * Matches the code case-insensitively, first in the loaded list and then in the defaults. An
     * unknown code gets the first default exam rather than null.
     */
    suspend fun getExamByCode(code: String): Exam {
        return loadExams()
            .firstOrNull { it.code.equals(code, ignoreCase = true) }
            ?: ExamCatalogDefaults.FALLBACK_EXAMS.firstOrNull { it.code.equals(code, ignoreCase = true) }
            ?: ExamCatalogDefaults.FALLBACK_EXAMS.first()
    }

    suspend fun getQuestions(
        examCode: String,
        topicId: Int? = null,
        difficulty: String? = null,
        limit: Int = 20
    ): List<Question> {
        val result = apiService.fetchQuestions(
            examCode = examCode,
            topicId = topicId,
            difficulty = difficulty,
            limit = limit
        )
        // A failed request and an empty result both fall back to the built-in questions for the
        // code.
        return result.getOrElse {
            QuestionDefaults.getFallbackQuestions(examCode)
        }.ifEmpty { QuestionDefaults.getFallbackQuestions(examCode) }
    }

    suspend fun getDailyQuestion(examCode: String): Question {
        // Asks for up to five questions but returns only the first.
        return getQuestions(examCode = examCode, limit = 5)
            .firstOrNull()
            ?: QuestionDefaults.getFallbackQuestions(examCode).first()
    }
}
