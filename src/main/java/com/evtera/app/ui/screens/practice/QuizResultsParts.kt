/*
 * Parts of the quiz results screen: a score summary card, the close and back labels, and one row
 * per question. ScoreCard takes passed and score from its caller and reads only the counts and
 * elapsed seconds from PracticeUiState. Each results row reads its question and stored answer from
 * the same state by index. It wraps onReviewQuestion in a remembered QuizResultsReviewClick, so a
 * tap passes that index back to the caller.
 */
package com.evtera.app.ui.screens.practice

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtera.app.ui.components.ExamBadge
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

// Score card: score, pass/fail at the 75% mark, correct of total and time taken.
@Composable
internal fun ScoreCard(passed: Boolean, state: PracticeUiState, score: Int) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(MedCard)
            .border(1.dp, MedBorder, RoundedCornerShape(14.dp))
            .padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Colour comes from passed alone; score is only printed, with a percent sign.
        Text("$score%", color = if (passed) MedEmerald else MedRose, fontSize = 44.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(8.dp))
        // The 75% in the fail text is a fixed string; whoever computes passed decides the actual
        // threshold.
        ExamBadge(
            text = if (passed) "Passed" else "Below passing (75%)",
            icon = if (passed) Icons.Default.Check else Icons.Default.Close,
            color = if (passed) MedEmerald else MedRose,
            containerColor = if (passed) MedEmeraldSurface else MedRoseSurface
        )
        Spacer(Modifier.height(12.dp))
        Text(
            "${state.correctCount} of ${state.totalCount} correct",
            color = MedWhite,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
        )
        Spacer(Modifier.height(4.dp))
        // Minutes and seconds come from integer division and remainder, each padded to at least
        // two digits: 125 seconds gives 02:05, and 3725 gives 62:05, since hours are not split
        // out.
        Text(
            "Time taken: %02d:%02d".format(state.timeTakenSeconds / 60, state.timeTakenSeconds % 60),
            color = MedTextSecondary,
            fontSize = 12.sp
        )
    }
}

@Composable
internal fun CloseResultsIcon() {
    // The "Close" description gives the icon-only button a spoken name.
    Icon(Icons.Default.Close, contentDescription = "Close", tint = MedWhite)
}

@Composable
internal fun BackToStudyLabel() {
    Text("Back to Study", color = MedWhite, fontSize = 15.sp, fontWeight = FontWeight.Bold)
}

/**
 * One results row: number, stem and right/wrong/unanswered; tapping it reviews that question.
 */
@Composable
internal fun quizResultsItem(qIdx: Int, state: PracticeUiState, onReviewQuestion: (Int) -> Unit) {
    // qIdx must be a valid index into state.questions; the answer is looked up with the same
    // index.
    val question = state.questions[qIdx]
    val ans = state.userAnswers[qIdx]
    // Keyed on the callback and the index, so the same click object is reused until either
    // changes.
    val onClick = remember(onReviewQuestion, qIdx) { QuizResultsReviewClick(onReviewQuestion, qIdx) }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(MedCard)
            .border(1.dp, MedBorder, RoundedCornerShape(14.dp))
            .clickable(onClick = onClick)
            .padding(14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(28.dp)
                .clip(CircleShape)
                .background(MedElevated),
            contentAlignment = Alignment.Center
        ) {
            // The displayed number is one-based: qIdx 0 reads "1".
            Text("${qIdx + 1}", color = MedWhite, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the stem the width left after the number and the badge. Two lines with
        // an ellipsis keep every row's height bounded, so the badge always stays in view.
        Text(
            text = question.questionText,
            color = MedWhite,
            fontSize = 13.sp,
            lineHeight = 18.sp,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f)
        )
        Spacer(Modifier.width(12.dp))
        // Null is tested first, so an unanswered question is never compared with correctOpt;
        // otherwise the stored answer must equal correctOpt to read "Correct".
        when {
            ans == null -> ExamBadge(text = "Unanswered", color = MedTextMuted, containerColor = MedElevated)
            ans == question.correctOpt -> ExamBadge(text = "Correct", icon = Icons.Default.Check, color = MedEmerald, containerColor = MedEmeraldSurface)
            else -> ExamBadge(text = "Incorrect", icon = Icons.Default.Close, color = MedRose, containerColor = MedRoseSurface)
        }
    }
}
