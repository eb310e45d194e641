package com.evtera.app.ui.screens.practice

import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.evtera.app.MainActivity
import com.evtera.app.data.local.ExamProgressRepository
import com.evtera.app.data.repository.ExamRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class PracticeScratchTest {
    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()
    private val repo by lazy { ExamProgressRepository(composeRule.activity) }
    private fun shows(text: String) = composeRule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun scratch() {
        var back = 0
        val vm = PracticeViewModel(ExamRepository(), repo)
        vm.loadPracticeSession("NCLEX_RN", isMock = true)
        composeRule.activity.setContent { PracticeScreen(vm, onNavigateBack = { back++ }) }
        composeRule.waitUntil(20_000) { shows("Question 1 of 3") }
        println("SCRATCH timer shown=" + shows("20:00"))
        composeRule.onNodeWithContentDescription("Bookmark").performClick()
        composeRule.onNodeWithContentDescription("Remove bookmark").assertExists()
        assertEquals(1, repo.getBookmarks("NCLEX_RN").size)
        composeRule.onNodeWithText("Next").performClick()
        composeRule.onNodeWithContentDescription("Previous question").performClick()
        assertTrue(shows("Question 1 of 3"))
        composeRule.onNodeWithContentDescription("Close").performClick()
        assertTrue(shows("Leave this session?"))
        composeRule.onNodeWithText("Stay").performClick()
        assertEquals(0, back)
        composeRule.onNodeWithText("Next").performClick()
        composeRule.onNodeWithText("Next").performClick()
        composeRule.onNodeWithText("Finish").performClick()
        assertTrue(shows("Quiz Summary") && shows("0%") && shows("All (3)") && shows("Incorrect (3)"))
        composeRule.onNodeWithText("Correct (0)").performClick()
        assertTrue(!shows("Unanswered"))
        composeRule.onNodeWithText("All (3)").performClick()
        val q2 = vm.uiState.value.questions[1].questionText
        composeRule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(q2))
        composeRule.onNodeWithText(q2).performClick()
        assertTrue(shows("Question 2 of 3"))
        composeRule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Not answered"))
        composeRule.onNodeWithText("Next").performClick()
        composeRule.onNodeWithText("Finish").performClick()
        assertTrue(shows("Quiz Summary"))
        assertEquals(1, repo.getMockAttempts("NCLEX_RN").size)
        composeRule.onNodeWithText("Back to Study").performClick()
        assertEquals(1, back)
    }

    @Test
    fun singleReview() {
        var back = 0
        val vm = PracticeViewModel(ExamRepository(), repo)
        val q = com.evtera.app.data.model.QuestionDefaults.getFallbackQuestions("NCLEX_RN")[1]
        vm.loadPracticeSession("NCLEX_RN", singleQuestion = q)
        composeRule.activity.setContent { PracticeScreen(vm, onNavigateBack = { back++ }) }
        composeRule.waitUntil(20_000) { shows("Question 1 of 1") }
        composeRule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Exam Tip"))
        composeRule.onNodeWithText("Finish").performClick()
        assertEquals(1, back)
        assertEquals(0, repo.getMockAttempts("NCLEX_RN").size)
    }
}
