/*
 * Renders a practice or mock-test session from the view model's UI state and picks one full-screen
 * layout by checking in order: a loading spinner, an empty-list message, the results summary, or
 * the question screen. Question data, answers, the checked set and the timer come from the view
 * model. Flags that only matter to this screen, such as close confirmation, results visibility and
 * the results filter, are held in remembered Compose state. Moving between questions, submitting
 * and bookmarking are handed to view-model calls, and the results view calls back either to reopen
 * one question for review or to leave. The early returns mean the question screen is only composed
 * once every earlier guard has passed.
 */
package com.evtera.app.ui.screens.practice

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Timer
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtera.app.ui.theme.MedBlackBase
import com.evtera.app.ui.theme.MedBlueLight
import com.evtera.app.ui.theme.MedBluePrimary
import com.evtera.app.ui.theme.MedBorder
import com.evtera.app.ui.theme.MedCard
import com.evtera.app.ui.theme.MedElevated
import com.evtera.app.ui.theme.MedEmerald
import com.evtera.app.ui.theme.MedRose
import com.evtera.app.ui.theme.MedSurface
import com.evtera.app.ui.theme.MedWhite

/**
 * Practice screen supporting standard study, mock test
 * and completed results layouts.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PracticeScreen(
    viewModel: PracticeViewModel,
    onNavigateBack: () -> Unit
) {
    // Kept as the State holder rather than only unwrapped, because the holder itself is passed to
    // each option row further down while `state` serves reads in this function.
    val stateDelegate = viewModel.uiState.collectAsState()
    val state by stateDelegate
    var showCloseConfirmation by remember { mutableStateOf(false) }
    var showResultsScreen by remember { mutableStateOf(false) }
    // QuizResultsView compares against "CORRECT" and "INCORRECT" and treats any other value like
    // "ALL". The value is remembered here, not in the results view, so it survives leaving the
    // results to review a question and coming back.
    var resultsFilter by remember { mutableStateOf("ALL") } // "ALL", "CORRECT", "INCORRECT"

    // Automatically show results screen when test completes
    LaunchedEffect(state.isTestCompleted) {
        if (state.isTestCompleted) {
            showResultsScreen = true
        }
    }

    // Confirmation dialog for closing a mock test
    if (showCloseConfirmation) {
        // Composed before the early returns, but the only thing that sets the flag is the close
        // icon in the question screen's top bar, so in practice it appears over that screen.
        AlertDialog(
            onDismissRequest = { showCloseConfirmation = false },
            title = { LeaveSessionTitle() },
            text = { LeaveSessionText() },
            confirmButton = {
                Button(
                    onClick = {
                        showCloseConfirmation = false
                        onNavigateBack()
                    },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MedRose,
                        contentColor = MedWhite
                    )
                ) {
                    LeaveButtonLabel()
                }
            },
            dismissButton = {
                TextButton(onClick = { showCloseConfirmation = false }) {
                    StayButtonLabel()
                }
            },
            containerColor = MedCard
        )
    }

    // Show Loading State
    if (state.isLoading) {
        // Checked before the empty-list guard, so a list that is still empty while loading shows
        // the spinner rather than the "no questions" message.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MedBlackBase),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(color = MedBluePrimary)
        }
        return
    }

    // Empty questions state
    if (state.questions.isEmpty()) {
        // Besides informing the user, this guard keeps the `questions[state.currentIndex]` lookup
        // below from running on an empty list.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MedBlackBase)
                .padding(24.dp),
            contentAlignment = Alignment.Center
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "No questions found for this selection.",
                    color = MedWhite,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(Modifier.height(12.dp))
                Button(
                    onClick = onNavigateBack,
                    colors = ButtonDefaults.buttonColors(containerColor = MedBluePrimary)
                ) {
                    GoBackButtonLabel()
                }
            }
        }
        return
    }

    // Show Results screen if test is completed and we haven't exited results
    if (showResultsScreen && state.isTestCompleted) {
        // Both flags must hold. Once the user picks a question to review, showResultsScreen
        // becomes false, so a completed test falls through to the question screen in review mode.
        QuizResultsView(
            state = state,
            selectedFilter = resultsFilter,
            onFilterChange = { resultsFilter = it },
            onReviewQuestion = { qIdx ->
                showResultsScreen = false
                viewModel.jumpToQuestion(qIdx)
            },
            onBackToStudy = onNavigateBack
        )
        return
    }

    // Normal Standard or Active Mock Test question screen
    val question = state.questions[state.currentIndex]
    // A null entry means the question has no answer yet; the progress colours and the results
    // filter both treat null that way.
    val userSelectedOpt = state.userAnswers[state.currentIndex]
    // Review mode marks every question as checked, so correctness styling and the explanation card
    // show for all questions, not only those in checkedQuestions.
    val isChecked = state.checkedQuestions.contains(state.currentIndex) || state.isReviewMode

    // Read when the question changes and set from the toggle's result, so the icon follows a tap.
    var isBookmarked by remember(question) { mutableStateOf(viewModel.isCurrentQuestionBookmarked()) }

    // Keep explanation state collapsed/expanded
    var showExplanation by remember(state.currentIndex) { mutableStateOf(true) }

    // Top bar holds the per-question progress strip and the title row, the bottom bar holds
    // navigation and bookmarking, and the body is a scrolling list of question, options and
    // explanation.
    Scaffold(
        topBar = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MedSurface)
                    .statusBarsPadding()
            ) {
                // ── Unattempted / Progress Bar ───────────────────────────────
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(4.dp)
                        .background(MedBorder),
                    horizontalArrangement = Arrangement.spacedBy(2.dp)
                ) {
                    // Each question gets an equal-weight segment. The first matching case wins,
                    // and the current question always shows primary blue even when it is checked.
                    // Example: a question that is checked and answered with option 2 while
                    // correctOpt is 2 is emerald. The same question answered with option 1 is
                    // rose. Answered but unchecked is light blue. A checked question with no
                    // answer falls through to the elevated colour.
                    state.questions.forEachIndexed { index, _ ->
                        val ans = state.userAnswers[index]
                        val isChk = state.checkedQuestions.contains(index)
                        val color = when {
                            index == state.currentIndex -> MedBluePrimary
                            isChk && ans == state.questions[index].correctOpt -> MedEmerald
                            isChk && ans != null -> MedRose
                            ans != null -> MedBlueLight
                            else -> MedElevated
                        }
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                                .background(color)
                        )
                    }
                }

                // ── Title bar ────────────────────────────────────────────────
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 10.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Opens the leave confirmation in both standard and mock modes rather than
                    // leaving at once.
                    IconButton(onClick = { showCloseConfirmation = true }) {
                        CloseSessionIcon()
                    }

                    Row(
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Displays a one-based position: currentIndex 0 in a list of 20 reads
                        // "Question 1 of 20".
                        Text(
                            text = "Question ${state.currentIndex + 1} of ${state.questions.size}",
                            color = MedWhite,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    // Display timer during mock test
                    if (state.isMockMode && state.timeRemainingSeconds > 0) {
                        // Integer division splits the remaining seconds. For example, 125 seconds
                        // gives minutes 2 and seconds 5, shown as "02:05". Because minutes is
                        // below 3, both the icon and the text turn rose; that happens for anything
                        // under 180 seconds.
                        val minutes = state.timeRemainingSeconds / 60
                        val seconds = state.timeRemainingSeconds % 60

                        Row(
                            modifier = Modifier
                                .clip(RoundedCornerShape(12.dp))
                                .background(MedElevated)
                                .border(1.dp, MedBorder, RoundedCornerShape(12.dp))
                                .padding(horizontal = 8.dp, vertical = 4.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                imageVector = Icons.Outlined.Timer,
                                contentDescription = null,
                                modifier = Modifier.size(14.dp),
                                tint = if (minutes < 3) MedRose else MedBlueLight
                            )
                            Spacer(Modifier.width(4.dp))
                            Text(
                                text = "%02d:%02d".format(minutes, seconds),
                                color = if (minutes < 3) MedRose else MedWhite,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    } else if (state.isMockMode) {
                        // Submit button during mock test once the timer has run out
                        TextButton(onClick = { viewModel.submitMockTest() }) {
                            // This branch is reached in mock mode only once timeRemainingSeconds
                            // is zero or below, replacing the timer with a manual submit.
                            SubmitMockLabel()
                        }
                    } else {
                        // Outside mock mode this placeholder keeps three children in the
                        // SpaceBetween row, so the question counter stays between the close icon
                        // and the right edge.
                        Spacer(Modifier.size(36.dp))
                    }
                }
            }
        },
        bottomBar = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MedSurface)
                    .navigationBarsPadding()
            ) {
                HorizontalDivider(thickness = 1.dp, color = MedBorder)
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp, vertical = 10.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Prev button
                    IconButton(
                        onClick = { viewModel.prevQuestion() },
                        enabled = state.currentIndex > 0
                    ) {
                        // The button is disabled on the first question, so prevQuestion is never
                        // called at index 0 from here.
                        PreviousQuestionIcon(state)
                    }

                    // Bookmark button
                    IconButton(
                        onClick = { isBookmarked = viewModel.toggleBookmarkCurrentQuestion() }
                    ) {
                        // The icon follows isBookmarked, which is updated from
                        // toggleBookmarkCurrentQuestion's return value on tap and reread from the
                        // view model when the question changes.
                        BookmarkToggleIcon(isBookmarked)
                    }

                    // Next button
                    val isFinal = state.currentIndex == state.questions.size - 1
                    // The button takes one of three paths. On the last question in review mode it
                    // submits nothing and goes back to the results if the test is completed,
                    // otherwise it leaves the screen. On the last question outside review it
                    // submits. On any other question it advances.
                    Button(
                        onClick = {
                            if (isFinal && state.isReviewMode) {
                                // Nothing is submitted again in review: back to the results, or out
                                // of a single-question review.
                                if (state.isTestCompleted) showResultsScreen = true else onNavigateBack()
                            } else if (isFinal) {
                                // Called on the last question whenever review mode is off, whether
                                // or not mock mode is on.
                                viewModel.submitMockTest()
                            } else {
                                viewModel.nextQuestion()
                            }
                        },
                        shape = RoundedCornerShape(20.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = MedBluePrimary,
                            contentColor = MedWhite
                        ),
                        contentPadding = PaddingValues(horizontal = 18.dp, vertical = 8.dp)
                    ) {
                        // The label depends only on whether this is the last question, not on
                        // review or mock mode.
                        NextButtonLabel(isFinal)
                    }
                }
            }
        },
        containerColor = MedBlackBase
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 16.dp),
            contentPadding = PaddingValues(top = 16.dp, bottom = 32.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Question Text
            item {
                QuestionCard(question)
            }

            // Options list
            item {
                OptionsHeading(question)
            }

            // One row per option. Each row object is built from the option list, the selected
            // answer, the question and the checked flag, is given the view model and the live
            // state holder, and is then invoked with that option's index.
            items(question.options.size) { index ->
                PracticeOptionItem(question.options, userSelectedOpt, question, isChecked, viewModel, stateDelegate).run { invoke(index) }
            }

            // Explanation Card
            if (isChecked) {
                // Shown only once the current question is checked or in review. showExplanation is
                // reset to true each time currentIndex changes, and the lambda flips it.
                item {
                    ExplanationCard(userSelectedOpt, question, showExplanation) { showExplanation = !showExplanation }
                }
            }
        }
    }
}

/**
 * Shows the finished-test summary: a score card, a filter and breakdown row, then one row per
 * question matching the filter. Both close actions call onBackToStudy. Picking a row reports that
 * question's index in the full question list through onReviewQuestion, not its position in the
 * filtered list.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun QuizResultsView(
    state: PracticeUiState,
    selectedFilter: String,
    onFilterChange: (String) -> Unit,
    onReviewQuestion: (Int) -> Unit,
    onBackToStudy: () -> Unit
) {
    val score = state.scorePercent
    // The pass mark is inclusive: a scorePercent of 75 passes and 74 fails.
    val passed = score >= 75

    Scaffold(
        topBar = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MedSurface)
                    .statusBarsPadding()
                    .padding(horizontal = 16.dp, vertical = 12.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "Quiz Summary",
                        color = MedWhite,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // Performs the same action as the bottom button; both call onBackToStudy,
                    // which PracticeScreen wires to leaving the screen.
                    IconButton(onClick = onBackToStudy) {
                        CloseResultsIcon()
                    }
                }
            }
        },
        bottomBar = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MedSurface)
                    .navigationBarsPadding()
                    .padding(16.dp)
            ) {
                Button(
                    onClick = onBackToStudy,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = MedBluePrimary),
                    shape = RoundedCornerShape(12.dp)
                ) {
                    BackToStudyLabel()
                }
            }
        },
        containerColor = MedBlackBase
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 16.dp),
            contentPadding = PaddingValues(top = 16.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Score Card
            item {
                ScoreCard(passed, state, score)
            }

            // Breakdown Stats
            item {
                // The filter item is built from the state and current filter and then invoked with
                // the enclosing item scope; changing the filter goes back through onFilterChange
                // to the remembered value in PracticeScreen.
                QuizResultsFilterItem(state, selectedFilter, onFilterChange)(this)
            }

            // Filtered list
            val filteredIndices = state.questions.indices.filter { idx ->
                val ans = state.userAnswers[idx]
                val correctOpt = state.questions[idx].correctOpt
                // An unanswered question (null) never counts as correct, so it appears under
                // "INCORRECT" as well as "ALL".
                val isCorrect = ans != null && ans == correctOpt

                // Any filter value other than the two named ones keeps every question.
                when (selectedFilter) {
                    "CORRECT" -> isCorrect
                    "INCORRECT" -> !isCorrect
                    else -> true
                }
            }

            // The item count is the size of the filtered list, so listIndex is a position in
            // filteredIndices and must be mapped back to a question index before use.
            items(
                filteredIndices.size,
                key = QuizResultsItemKey({ _, qIdx -> qIdx!! }, filteredIndices),
                contentType = QuizResultsContentType(filteredIndices)
            ) { listIndex ->
                val qIdx = filteredIndices[listIndex]
                // Receives the question's index in the full list. PracticeScreen's callback hides
                // the results and passes that index to jumpToQuestion.
                quizResultsItem(qIdx, state, onReviewQuestion)
            }
        }
    }
}
