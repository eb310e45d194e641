/*
 * Hosts the main hub: a Scaffold with a top bar, a bottom tab bar and one content screen per
 * NavigationTab, plus a full-screen level-up view and two sheets that local flags switch on and
 * off. It reads the exam code, subscription, streak and a progress version from flows. The exam
 * list starts from the fallback catalog and is replaced once the repository returns a non-empty
 * list, and the current exam is re-resolved from the code whenever either changes. Exam changes
 * are written through userPrefs.saveTargetExam and return through the selectedExamCode flow, while
 * starting quizzes, reviews and the paywall goes out through the callback parameters.
 */
package com.evtera.app.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

import com.evtera.app.data.local.ExamProgressRepository
import com.evtera.app.data.local.UserPreferencesManager
import com.evtera.app.data.model.ExamCatalogDefaults
import com.evtera.app.data.model.Question
import com.evtera.app.data.repository.ExamRepository
import com.evtera.app.ui.components.EvteRaBottomBar
import com.evtera.app.ui.components.EvteRaTopBar
import com.evtera.app.ui.components.NavigationTab
import com.evtera.app.ui.screens.review.ReviewScreen
import com.evtera.app.ui.screens.settings.ExamSelectorSheet
import com.evtera.app.ui.screens.settings.SettingsScreen
import com.evtera.app.ui.screens.stats.StatsScreen
import com.evtera.app.ui.screens.study.BuildQuizSheet
import com.evtera.app.ui.screens.study.LevelUpScreen
import com.evtera.app.ui.screens.study.QuizModeType
import com.evtera.app.ui.screens.study.StudyScreen
import com.evtera.app.ui.theme.MedBlackBase

// ---------------------------------------------
// SUB-ROUTE WRAPPER: MAIN HUB SWITCHER
// ---------------------------------------------
@Composable
fun MainHubScreen(
    userPrefs: UserPreferencesManager,
    progressRepo: ExamProgressRepository,
    examRepository: ExamRepository,
    onStartPractice: (String, Int?, Int?, String?) -> Unit,
    onStartMockTest: (String, String, Int, Int) -> Unit,
    onReviewQuestion: (String, Question) -> Unit,
    onNavigatePaywall: () -> Unit
) {
    // Held only in remember, so the chosen tab survives recomposition but resets to STUDY when the
    // hub leaves the composition.
    var selectedTab by remember { mutableStateOf(NavigationTab.STUDY) }
    
    // Each flow is collected as state so that a new value recomposes the hub;
    // progressUpdateVersion is read only as a key for recomputing stats.
    val selectedExamCode by userPrefs.selectedExamCode.collectAsState()
    val isSubscribed by userPrefs.isSubscribed.collectAsState()
    val streakDays by userPrefs.streakDays.collectAsState()
    val progressUpdateVersion by progressRepo.updateVersion.collectAsState()

    // Start from the local catalog until the repository load replaces it.
    var availableExams by remember { mutableStateOf(ExamCatalogDefaults.FALLBACK_EXAMS) }
    // Keyed on the exam code, so a new code rebuilds this initial value. It prefers the loaded
    // list, then the fallback catalog, then the first fallback exam, so currentExam always has a
    // value.
    var currentExam by remember(selectedExamCode) {
        mutableStateOf(
            availableExams.firstOrNull { it.code.equals(selectedExamCode, ignoreCase = true) }
                ?: ExamCatalogDefaults.FALLBACK_EXAMS.firstOrNull { it.code.equals(selectedExamCode, ignoreCase = true) }
                ?: ExamCatalogDefaults.FALLBACK_EXAMS.first()
        )
    }
    
    // Inner Sub-Sheets states
    var showExamSelectorSheet by remember { mutableStateOf(false) }
    // The level-up flag can be set from two places: onOpenLevelUp and the LEVEL_UP quiz mode.
    var showBuildQuizSheet by remember { mutableStateOf(false) }
    var showLevelUpScreen by remember { mutableStateOf(false) }

    // Load exams from the repository; a non-empty result replaces the fallback list
    LaunchedEffect(Unit) {
        // Runs once when the hub enters the composition. An empty result leaves the fallback list
        // and the current exam unchanged.
        val loaded = examRepository.loadExams()
        if (loaded.isNotEmpty()) {
            availableExams = loaded
            // Changing availableExams also restarts the effect below, which resolves the exam
            // again with its own fallback order.
            currentExam = loaded.firstOrNull { it.code.equals(selectedExamCode, ignoreCase = true) } ?: loaded.first()
        }
    }

    // Re-resolve the current exam when the selection or the exam list changes
    LaunchedEffect(selectedExamCode, availableExams) {
        // The lookup order is: a code match in the current list, then a code match in the fallback
        // catalog, then the first item of the current list, then the first fallback exam.
        currentExam = availableExams.firstOrNull { it.code.equals(selectedExamCode, ignoreCase = true) }
            ?: ExamCatalogDefaults.FALLBACK_EXAMS.firstOrNull { it.code.equals(selectedExamCode, ignoreCase = true) }
            ?: availableExams.firstOrNull()
            ?: ExamCatalogDefaults.FALLBACK_EXAMS.first()
    }
    
    // Fetch live stats object
    val stats = remember(selectedExamCode, progressUpdateVersion) {
        // getExamStats runs during composition and only when one of the keys changes. Stats
        // therefore refresh after a progress write only if the repository bumps updateVersion.
        progressRepo.getExamStats(selectedExamCode)
    }

    // Recomputed on every composition from the tab, and passed to the top bar.
    val sectionSubtitle = when (selectedTab) {
        NavigationTab.STUDY -> "Study Hub"
        NavigationTab.STATS -> "Readiness Stats"
        NavigationTab.REVIEW -> "Clinical Review"
        NavigationTab.SETTINGS -> "Settings"
    }

    if (showLevelUpScreen) {
        // onStartLevel hides this view, saves the chosen level as completed for the category's
        // code, and then starts practice with the category id as the topic.
        LevelUpScreen(
            currentExam = currentExam,
            getCompletedLevel = { domainCode -> 
                progressRepo.getCompletedLevel(selectedExamCode, domainCode)
            },
            onClose = { showLevelUpScreen = false },
            onStartLevel = { cat, lvl ->
                showLevelUpScreen = false
                progressRepo.saveCompletedLevel(selectedExamCode, cat.code, lvl)
                onStartPractice(selectedExamCode, cat.id, null, null)
            }
        )
        // The early return replaces the whole hub while this flag is set. The sheets and the
        // Scaffold are not drawn, even if their own flags are still true.
        return
    }

    if (showExamSelectorSheet) {
        // The chosen exam goes to preferences only. The new code flows back through
        // selectedExamCode, which re-keys currentExam and stats.
        ExamSelectorSheet(
            currentExamCode = selectedExamCode,
            availableExams = availableExams,
            onSelectExam = { code, name -> userPrefs.saveTargetExam(code, name) },
            onDismiss = { showExamSelectorSheet = false }
        )
    }

    if (showBuildQuizSheet) {
        // A null category from the sheet starts practice with no topic id.
        BuildQuizSheet(
            currentExam = currentExam,
            onDismiss = { showBuildQuizSheet = false },
            onStart = { category, count, difficulty ->
                showBuildQuizSheet = false
                onStartPractice(selectedExamCode, category?.id, count, difficulty)
            }
        )
    }

    // The top bar's exam picker writes through the same saveTargetExam path as the selector sheet.
    Scaffold(
        topBar = {
            EvteRaTopBar(
                selectedExamCode = selectedExamCode,
                sectionSubtitle = sectionSubtitle,
                isSubscribed = isSubscribed,
                availableExams = availableExams,
                onExamSelected = { code, name -> userPrefs.saveTargetExam(code, name) },
                onUpgradeClicked = onNavigatePaywall
            )
        },
        bottomBar = {
            EvteRaBottomBar(
                selectedTab = selectedTab,
                onSelectTab = { selectedTab = it }
            )
        },
        containerColor = MedBlackBase
    ) { innerPadding ->
        Box(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
            // Only the selected tab's screen is composed, so screens for other tabs leave the
            // composition when the user switches away.
            when (selectedTab) {
                NavigationTab.STUDY -> {
                    // onStartQuiz records study activity before dispatching, for every mode,
                    // including LEVEL_UP and BUILD_QUIZ, which only open another view.
                    StudyScreen(
                        currentExam = currentExam,
                        stats = stats,
                        null,
                        streakDays = streakDays,
                        isSubscribed = isSubscribed,
                        isDateStudied = { dateStr -> userPrefs.isDateStudied(dateStr) },
                        onStartQuiz = { mode, topicId, count, isTimed ->
                            // Record today's study activity
                            userPrefs.recordStudyActivity()
                            
                            // Dispatch based on the selected quiz mode
                            when (mode) {
                                // QOTD, QUICK10 and MISSED make the same call with no topic and no
                                // difficulty; only the count that StudyScreen supplies differs.
                                QuizModeType.QOTD -> onStartPractice(selectedExamCode, null, count, null)
                                QuizModeType.QUICK10 -> onStartPractice(selectedExamCode, null, count, null)
                                // The title and the final argument are fixed here: 15 for TIMED,
                                // and 35 for MOCK_EXAM below.
                                QuizModeType.TIMED -> onStartMockTest(selectedExamCode, "15-Minute Timed Quiz", count, 15)
                                QuizModeType.LEVEL_UP -> showLevelUpScreen = true
                                QuizModeType.MISSED -> onStartPractice(selectedExamCode, null, count, null)
                                QuizModeType.WEAKEST -> {
                                    // The topic with the lowest accuracy in the loaded stats. With
                                    // no answers yet it is the first category; if the exam has no
                                    // categories, this is null and practice starts with no topic.
                                    val weakestName = stats.topicBreakdown.minByOrNull { it.accuracyPercent }?.topicName
                                    // The topic name is mapped to an id through the first answer
                                    // record with that name. For example, a breakdown of A at 80
                                    // and B at 45 picks B and uses that record's topicId. If no
                                    // record has the name, the first category is used.
                                    val weakestTopicId = progressRepo.getAnswerRecords(selectedExamCode).firstOrNull { it.topicName == weakestName }?.topicId
                                        ?: currentExam.categories.firstOrNull()?.id
                                    onStartPractice(selectedExamCode, weakestTopicId, count, null)
                                }
                                QuizModeType.BUILD_QUIZ -> showBuildQuizSheet = true
                                // The title is built from the exam's short name, so a short name
                                // of X gives "X Full Readiness Simulation".
                                QuizModeType.MOCK_EXAM -> onStartMockTest(selectedExamCode, "${currentExam.shortName} Full Readiness Simulation", count, 35)
                            }
                        },
                        onOpenLevelUp = { showLevelUpScreen = true },
                        onOpenBuildQuiz = { showBuildQuizSheet = true },
                        onNavigatePaywall = onNavigatePaywall
                    )
                }
                // StatsScreen gets the repository and preferences directly. It does not receive
                // the stats object computed above.
                NavigationTab.STATS -> {
                    StatsScreen(
                        examCode = selectedExamCode,
                        examShortName = currentExam.shortName,
                        progressRepo = progressRepo,
                        userPrefs = userPrefs,
                        onUpgradeClicked = onNavigatePaywall
                    )
                }
                NavigationTab.REVIEW -> {
                    // Questions opened here go out with the currently selected exam code attached.
                    ReviewScreen(
                        examCode = selectedExamCode,
                        examShortName = currentExam.shortName,
                        progressRepo = progressRepo,
                        onOpenQuestionReview = { question ->
                            onReviewQuestion(selectedExamCode, question)
                        }
                    )
                }
                NavigationTab.SETTINGS -> {
                    // Opening the exam selector only sets the flag, and the sheet is drawn above
                    // the Scaffold on the next composition.
                    SettingsScreen(
                        currentExam = currentExam,
                        userPrefs = userPrefs,
                        onOpenExamSelector = { showExamSelectorSheet = true },
                        onNavigatePaywall = onNavigatePaywall,
                        onLogout = { }
                    )
                }
            }
        }
    }
}
