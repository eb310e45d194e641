/*
 * Stateless composables for the practice screen: fixed labels and icons for the close dialog,
 * navigation and bookmark controls, plus the question card and the collapsible explanation card.
 * Each draws only from its arguments. ExplanationCard's single callback, onToggle, leaves it to
 * the caller to flip showExplanation. The explanation text comes from
 * StructuredRationale.fromQuestion, and RationaleSection lays it out as titled blocks of lines in
 * a fixed order.
 */
package com.evtera.app.ui.screens.practice

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.outlined.BookmarkBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtera.app.R
import com.evtera.app.data.model.Question
import com.evtera.app.data.model.StructuredRationale
import com.evtera.app.ui.components.ExamBadge
import com.evtera.app.ui.theme.MedBlueLight
import com.evtera.app.ui.theme.MedBluePrimary
import com.evtera.app.ui.theme.MedBlueSurface
import com.evtera.app.ui.theme.MedBorder
import com.evtera.app.ui.theme.MedCard
import com.evtera.app.ui.theme.MedElevated
import com.evtera.app.ui.theme.MedEmerald
import com.evtera.app.ui.theme.MedEmeraldSurface
import com.evtera.app.ui.theme.MedRose
import com.evtera.app.ui.theme.MedRoseSurface
import com.evtera.app.ui.theme.MedTextMuted
import com.evtera.app.ui.theme.MedTextSecondary
import com.evtera.app.ui.theme.MedWhite

// Close-confirmation dialog: confirm label, dismiss label, title and text.
@Composable
internal fun LeaveButtonLabel() {
    // No color is given, so the label takes the content color of the button that hosts it.
    Text("Leave", fontWeight = FontWeight.Bold)
}

@Composable
internal fun StayButtonLabel() {
    Text("Stay", color = MedBlueLight)
}

@Composable
internal fun LeaveSessionTitle() {
    Text("Leave this session?", color = MedWhite, fontWeight = FontWeight.Bold)
}

@Composable
internal fun LeaveSessionText() {
    Text("Your answers in this session will be lost.", color = MedTextSecondary)
}

// Empty-state back button label.
@Composable
internal fun GoBackButtonLabel() {
    Text("Go Back", color = MedWhite, fontWeight = FontWeight.Bold)
}

// Top bar close icon; its button opens the close-confirmation dialog.
@Composable
internal fun CloseSessionIcon() {
    // The "Close" description gives the icon-only button a spoken name for screen readers.
    Icon(Icons.Default.Close, contentDescription = "Close", tint = MedWhite)
}

// Mock submit label, shown once the timer has run out.
@Composable
internal fun SubmitMockLabel() {
    Text("Submit", color = MedRose, fontWeight = FontWeight.Bold)
}

// Previous-question icon, dimmed at the first question where its button is disabled.
@Composable
internal fun PreviousQuestionIcon(state: PracticeUiState) {
    // Only the tint changes: currentIndex 0 gives MedTextMuted, and 1 and up give MedWhite.
    Icon(
        Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "Previous question",
        tint = if (state.currentIndex > 0) MedWhite else MedTextMuted
    )
}

@Composable
internal fun BookmarkToggleIcon(isBookmarked: Boolean) {
    // Icon, description and tint all switch together on isBookmarked, so a screen reader announces
    // the action a tap would take, e.g. "Remove bookmark" when one is set.
    Icon(
        if (isBookmarked) Icons.Default.Bookmark else Icons.Outlined.BookmarkBorder,
        contentDescription = if (isBookmarked) "Remove bookmark" else "Bookmark",
        tint = if (isBookmarked) MedBluePrimary else MedWhite
    )
}

// Next button content; the last question's button ends the session.
@Composable
internal fun NextButtonLabel(isFinal: Boolean) {
    // "Finish" is a literal, while the other label comes from R.string.next_question, so only the
    // latter follows the app's string resources.
    Text(
        text = if (isFinal) "Finish" else stringResource(R.string.next_question),
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold
    )
}

// Question card: topic and stem.
@Composable
internal fun QuestionCard(question: Question) {
    // Clip comes before background and border so both follow the 14 dp rounded corners.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(MedCard)
            .border(1.dp, MedBorder, RoundedCornerShape(14.dp))
            .padding(16.dp)
    ) {
        // A null topicName falls back to "Clinical Practice".
        ExamBadge(text = question.topicName ?: "Clinical Practice", color = MedBlueLight, containerColor = MedBlueSurface)
        Spacer(Modifier.height(12.dp))
        Text(
            text = question.questionText,
            color = MedWhite,
            fontSize = 16.sp,
            lineHeight = 24.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

// Heading above the options.
@Composable
internal fun OptionsHeading(question: Question) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text("Choose the best answer", color = MedTextSecondary, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
        // The difficulty string is shown as stored on the question, with no mapping.
        ExamBadge(text = question.difficulty, color = MedTextMuted, containerColor = MedElevated)
    }
}

/**
 * Explanation card, shown once the question is checked; the header row collapses and expands it.
 * An unanswered question (a mock left blank) reads "Not answered".
 */
@Composable
internal fun ExplanationCard(
    userSelectedOpt: Int?,
    question: Question,
    showExplanation: Boolean,
    onToggle: () -> Unit
) {
    // Keyed on question, so the rationale is built once per question and reused while the card
    // only toggles.
    val rationale = remember(question) { StructuredRationale.fromQuestion(question) }
    // A null selection counts as correct only if correctOpt is also null.
    val isCorrect = userSelectedOpt == question.correctOpt

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(MedCard)
            .border(1.dp, MedBorder, RoundedCornerShape(14.dp))
            .padding(16.dp)
    ) {
        // The whole header row is the toggle target. The card keeps no expanded state of its own,
        // so nothing changes until the caller flips showExplanation in answer to onToggle.
        Row(
            modifier = Modifier.fillMaxWidth().clickable { onToggle() },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The text checks for null first, but the icon and colours follow isCorrect alone, so
            // "Not answered" shares the Close icon and rose colours with "Incorrect" whenever the
            // two values differ.
            ExamBadge(
                text = when {
                    userSelectedOpt == null -> "Not answered"
                    isCorrect -> "Correct"
                    else -> "Incorrect"
                },
                icon = if (isCorrect) Icons.Default.Check else Icons.Default.Close,
                color = if (isCorrect) MedEmerald else MedRose,
                containerColor = if (isCorrect) MedEmeraldSurface else MedRoseSurface
            )
            // The chevron's description names the action a tap takes: "Hide explanation" while
            // expanded.
            Icon(
                if (showExplanation) Icons.Default.ExpandLess else Icons.Default.ExpandMore,
                contentDescription = if (showExplanation) "Hide explanation" else "Show explanation",
                tint = MedTextMuted
            )
        }
        // When collapsed, the card is only the header row; nothing below is composed.
        if (showExplanation) {
            Spacer(Modifier.height(12.dp))
            // Letter and text come from the rationale, not from userSelectedOpt, so this line
            // reads the same whatever was chosen.
            Text(
                text = "Answer ${rationale.correctAnswerLetter}: ${rationale.correctAnswerText}",
                color = MedEmerald,
                fontSize = 14.sp,
                lineHeight = 20.sp,
                fontWeight = FontWeight.Bold
            )
            // Single-value fields are wrapped in one-item lists so every section shares
            // RationaleSection's layout. The four sections always appear in this order.
            RationaleSection(stringResource(R.string.core_concept), listOf(rationale.coreConcept))
            RationaleSection(stringResource(R.string.detailed_analysis), rationale.optionAnalysis)
            RationaleSection(stringResource(R.string.clinical_pearls), rationale.highYieldPearls)
            RationaleSection(stringResource(R.string.exam_tip), listOf(rationale.examTip))
        }
    }
}

/**
 * Adds 14 dp above the title and 4 dp above each line; an empty list renders only the title.
 */
@Composable
private fun RationaleSection(title: String, lines: List<String>) {
    Spacer(Modifier.height(14.dp))
    Text(title, color = MedBlueLight, fontSize = 12.sp, fontWeight = FontWeight.Bold)
    lines.forEach { line ->
        Spacer(Modifier.height(4.dp))
        Text(line, color = MedTextSecondary, fontSize = 13.sp, lineHeight = 19.sp)
    }
}
