/*
 * Keeps the user's exam choice, onboarding flag, study streak, target exam date, subscription and
 * reading settings in one SharedPreferences file, and mirrors each value in a StateFlow. Every
 * flow is seeded from the stored value, or a default, when the manager is built. Each setter
 * writes with apply() and then updates the matching flow, so collectors see the new value at once
 * while the disk write finishes in the background. Instances built separately hold their own
 * flows, so one instance's updates reach only its own collectors.
 */
package com.evtera.app.data.local

import android.content.Context
import android.content.SharedPreferences
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class UserPreferencesManager(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * The default passed to getString covers a missing key, and the elvis fallback covers a null
     * result.
     */
    private val _selectedExamCode = MutableStateFlow(prefs.getString(KEY_SELECTED_EXAM_CODE, DEFAULT_EXAM_CODE) ?: DEFAULT_EXAM_CODE)
    val selectedExamCode: StateFlow<String> = _selectedExamCode.asStateFlow()

    private val _selectedExamName = MutableStateFlow(prefs.getString(KEY_SELECTED_EXAM_NAME, DEFAULT_EXAM_NAME) ?: DEFAULT_EXAM_NAME)
    val selectedExamName: StateFlow<String> = _selectedExamName.asStateFlow()

    private val _isOnboardingCompleted = MutableStateFlow(prefs.getBoolean(KEY_ONBOARDING_COMPLETED, false))
    val isOnboardingCompleted: StateFlow<Boolean> = _isOnboardingCompleted.asStateFlow()

    private val _streakDays = MutableStateFlow(prefs.getInt(KEY_STREAK_DAYS, 0))
    val streakDays: StateFlow<Int> = _streakDays.asStateFlow()

    /**
     * With nothing stored, the default is 42 days after this manager is built, so it shifts with
     * each new instance until setTargetExamDate saves a date.
     */
    private val _targetExamDateEpochMs = MutableStateFlow(prefs.getLong(KEY_TARGET_EXAM_DATE, System.currentTimeMillis() + TimeUnit.DAYS.toMillis(42)))
    val targetExamDateEpochMs: StateFlow<Long> = _targetExamDateEpochMs.asStateFlow()

    private val _isSubscribed = MutableStateFlow(prefs.getBoolean(KEY_IS_SUBSCRIBED, false))
    val isSubscribed: StateFlow<Boolean> = _isSubscribed.asStateFlow()

    /**
     * Null means no plan is stored; setSubscriptionActive is the only writer shown, and nothing
     * here clears it.
     */
    private val _activePlanCode = MutableStateFlow(prefs.getString(KEY_ACTIVE_PLAN_CODE, null))
    val activePlanCode: StateFlow<String?> = _activePlanCode.asStateFlow()

    // Reading and submission preferences
    private val _explanationTiming = MutableStateFlow(prefs.getString(KEY_EXPLANATION_TIMING, "AFTER_QUESTION") ?: "AFTER_QUESTION")
    /**
     * Setters store any string as given and never check it against these defaults.
     */
    val explanationTiming: StateFlow<String> = _explanationTiming.asStateFlow()

    private val _submissionMode = MutableStateFlow(prefs.getString(KEY_SUBMISSION_MODE, "AUTO") ?: "AUTO")
    val submissionMode: StateFlow<String> = _submissionMode.asStateFlow()

    private val _displayPreference = MutableStateFlow(prefs.getString(KEY_DISPLAY_PREFERENCE, "DARK") ?: "DARK")
    val displayPreference: StateFlow<String> = _displayPreference.asStateFlow()

    /**
     * Choosing an exam also marks onboarding complete; all three keys go into one edit, so they
     * are committed together.
     */
    fun saveTargetExam(examCode: String, examName: String) {
        prefs.edit()
            .putString(KEY_SELECTED_EXAM_CODE, examCode)
            .putString(KEY_SELECTED_EXAM_NAME, examName)
            .putBoolean(KEY_ONBOARDING_COMPLETED, true)
            .apply()

        _selectedExamCode.value = examCode
        _selectedExamName.value = examName
        _isOnboardingCompleted.value = true
    }

    fun setTargetExamDate(epochMs: Long) {
        prefs.edit().putLong(KEY_TARGET_EXAM_DATE, epochMs).apply()
        _targetExamDateEpochMs.value = epochMs
    }

    /**
     * Adds at most one entry per calendar day, so two calls on the same day raise the streak by 1,
     * not 2. The streak grows only when yesterday was studied; after a missed day it starts again
     * at 1.
     */
    fun recordStudyActivity() {
        // Keys use the device's default time zone, so every call within one local calendar day
        // yields the same key, and ASCII digits are kept by Locale.US.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val today = sdf.format(Date())
        // Copy the stored set; the instance returned by SharedPreferences must not be modified
        val studiedSet = prefs.getStringSet(KEY_STUDIED_DATES, mutableSetOf())?.toMutableSet() ?: mutableSetOf()
        if (!studiedSet.contains(today)) {
            studiedSet.add(today)
            // Example: the streak is 3 and yesterday's key is in the set, so today makes it 4; if
            // yesterday is absent, the streak resets to 1 whatever its old value.
            val yesterday = sdf.format(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1) }.time)
            // The streak counts up from the in-memory flow value, which was loaded from prefs at
            // construction and is kept in step by this method.
            val newStreak = if (studiedSet.contains(yesterday)) _streakDays.value + 1 else 1
            prefs.edit()
                .putStringSet(KEY_STUDIED_DATES, studiedSet)
                .putInt(KEY_STREAK_DAYS, newStreak)
                .apply()
            // Only a new day reaches this point, so repeated calls on the same day leave both the
            // stored value and the flow unchanged.
            _streakDays.value = newStreak
        }
    }

    /**
     * Matches only the yyyy-MM-dd form that recordStudyActivity stores; any other format always
     * returns false.
     */
    fun isDateStudied(dateStr: String): Boolean {
        // The set is only read here, so it is not copied.
        val studiedSet = prefs.getStringSet(KEY_STUDIED_DATES, emptySet()) ?: emptySet()
        return studiedSet.contains(dateStr)
    }

    // Reading and submission preference setters
    fun setExplanationTiming(timing: String) {
        prefs.edit().putString(KEY_EXPLANATION_TIMING, timing).apply()
        _explanationTiming.value = timing
    }

    fun setSubmissionMode(mode: String) {
        prefs.edit().putString(KEY_SUBMISSION_MODE, mode).apply()
        _submissionMode.value = mode
    }

    fun setDisplayPreference(pref: String) {
        prefs.edit().putString(KEY_DISPLAY_PREFERENCE, pref).apply()
        _displayPreference.value = pref
    }

    /**
     * The flag and the plan code are written in one edit; no method here turns the subscription
     * off.
     */
    fun setSubscriptionActive(planCode: String) {
        prefs.edit()
            .putBoolean(KEY_IS_SUBSCRIBED, true)
            .putString(KEY_ACTIVE_PLAN_CODE, planCode)
            .apply()
        _isSubscribed.value = true
        _activePlanCode.value = planCode
    }

    companion object {
        /**
         * Renaming any of these keys leaves earlier saved values unread, and the flows fall back
         * to their defaults.
         */
        private const val PREFS_NAME = "evtera_user_prefs"
        private const val KEY_SELECTED_EXAM_CODE = "selected_exam_code"
        private const val KEY_SELECTED_EXAM_NAME = "selected_exam_name"
        private const val KEY_ONBOARDING_COMPLETED = "onboarding_completed"
        private const val KEY_STREAK_DAYS = "streak_days"
        private const val KEY_STUDIED_DATES = "studied_dates"
        private const val KEY_TARGET_EXAM_DATE = "target_exam_date"
        private const val KEY_IS_SUBSCRIBED = "is_subscribed"
        private const val KEY_ACTIVE_PLAN_CODE = "active_plan_code"

        // Reading settings keys
        private const val KEY_EXPLANATION_TIMING = "explanation_timing"
        private const val KEY_SUBMISSION_MODE = "submission_mode"
        private const val KEY_DISPLAY_PREFERENCE = "display_preference"

        /**
         * Used when no exam has been saved, which is the case until saveTargetExam runs.
         */
        const val DEFAULT_EXAM_CODE = "NCLEX_RN"
        const val DEFAULT_EXAM_NAME = "NCLEX-RN (NextGen RN)"
    }
}
