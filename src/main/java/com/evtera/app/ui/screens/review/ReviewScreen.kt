/*
 * Shows an exam's review tab: a row of filter chips above a lazy list of bookmarked questions,
 * incorrectly answered records or finished mock attempts. ReviewScreen reads all three lists from
 * the progress repository and keeps the selected filter as a string. That string picks which list
 * builds the rows, and an empty list gets a single explanatory card instead. The private
 * composables below only draw rows and cards from the values passed to them. The one write,
 * removing a bookmark, goes straight to the repository, and the lists reload only when its update
 * version changes.
 */
package com.evtera.app.ui.screens.review

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.BookmarkRemove
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtera.app.data.local.AnswerRecord
import com.evtera.app.data.local.ExamProgressRepository
import com.evtera.app.data.local.MockAttempt
import com.evtera.app.data.model.Question
import com.evtera.app.ui.components.ExamBadge
import com.evtera.app.ui.theme.MedBlackBase
import com.evtera.app.ui.theme.MedBlueLight
import com.evtera.app.ui.theme.MedBluePrimary
import com.evtera.app.ui.theme.MedBlueSurface
import com.evtera.app.ui.theme.MedBorder
import com.evtera.app.ui.theme.MedCard
import com.evtera.app.ui.theme.MedElevated
import com.evtera.app.ui.theme.MedEmerald
import com.evtera.app.ui.theme.MedRose
import com.evtera.app.ui.theme.MedRoseSurface
import com.evtera.app.ui.theme.MedTextMuted
import com.evtera.app.ui.theme.MedTextSecondary
import com.evtera.app.ui.theme.MedWhite

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// ─── Main Screen ─────────────────────────────────────────────────────────────

@Composable
fun ReviewScreen(
    examCode: String,
    examShortName: String,
    progressRepo: ExamProgressRepository,
    onOpenQuestionReview: (Question) -> Unit,
    modifier: Modifier = Modifier
) {
    // Collecting updateVersion as state makes this screen recompose when the repository publishes
    // a new version, and that value is the key that refreshes the three lists below.
    val updateTrigger by progressRepo.updateVersion.collectAsState()
    // The filter starts on FLAGGED and is kept only for as long as this composition keeps it. Its
    // values must match the keys FilterChips sends and the branches of the when below.
    var activeFilter by remember { mutableStateOf("FLAGGED") }

    // Each list is read once and cached across recompositions. It is read again only when
    // updateTrigger or examCode changes, so a repository change that does not bump updateVersion
    // stays unseen here.
    val bookmarks = remember(updateTrigger, examCode) { progressRepo.getBookmarks(examCode) }
    val mockAttempts = remember(updateTrigger, examCode) { progressRepo.getMockAttempts(examCode) }
    val answerRecords = remember(updateTrigger, examCode) { progressRepo.getAnswerRecords(examCode) }

    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .background(MedBlackBase)
            .padding(horizontal = 16.dp),
        contentPadding = PaddingValues(top = 16.dp, bottom = 28.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Filter Chips Row
        item {
            // The counts come from the same cached lists the branches show. incorrectCount uses
            // the same !isCorrect test as the INCORRECT branch, so each chip's number matches the
            // rows its list shows.
            FilterChips(
                flaggedCount = bookmarks.size,
                incorrectCount = answerRecords.count { !it.isCorrect },
                mocksCount = mockAttempts.size,
                activeFilter = activeFilter,
                onFilterSelect = { activeFilter = it }
            )
        }

        // Filter lists
        when (activeFilter) {
            "FLAGGED" -> {
                // An empty list adds one item holding an explanatory card, so the chips row is
                // never the only content.
                if (bookmarks.isEmpty()) {
                    item {
                        FlaggedEmptyState(examShortName)
                    }
                } else {
                    // Rows are keyed by question id so each row keeps its identity when the
                    // bookmark list changes. LazyColumn requires these keys to be unique, so two
                    // bookmarks with the same id would fail.
                    items(bookmarks, key = { it.id }) { q ->
                        FlaggedQuestionRow(q, onOpenQuestionReview, progressRepo, examCode)
                    }
                }
            }
            "MOCKS" -> {
                // Same pattern as the flagged branch, with mock attempts keyed by their own id.
                if (mockAttempts.isEmpty()) {
                    item {
                        EmptyMocksState()
                    }
                } else {
                    items(mockAttempts, key = { it.id }) { mock ->
                        MockAttemptRow(mock)
                    }
                }
            }
            "INCORRECT" -> {
                // Filtered again on every recomposition of this branch. With three records where
                // one is correct, two rows are shown and the chip reads Incorrect (2).
                val incorrect = answerRecords.filter { !it.isCorrect }
                if (incorrect.isEmpty()) {
                    item {
                        IncorrectEmptyState(examShortName)
                    }
                } else {
                    // These rows have no key, so Compose identifies them by position in the
                    // filtered list.
                    items(incorrect) { record ->
                        IncorrectRecordRow(record)
                    }
                }
            }
        }
    }
}

/**
 * Chips appear in the order Flagged, Incorrect, Mocks, and the row scrolls sideways when they do
 * not fit the width. Selecting a chip only reports its key, and ReviewScreen decides what is
 * shown.
 */
@Composable
private fun FilterChips(
    flaggedCount: Int,
    incorrectCount: Int,
    mocksCount: Int,
    activeFilter: String,
    onFilterSelect: (String) -> Unit
) {
    // The filter values are the strings ReviewScreen's `when` matches.
    Row(
        modifier = Modifier.horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Each pair maps a filter key to its label, so flaggedCount 3 gives the label Flagged (3).
        // A chip counts as selected only when its key equals activeFilter exactly.
        listOf(
            "FLAGGED" to "Flagged ($flaggedCount)",
            "INCORRECT" to "Incorrect ($incorrectCount)",
            "MOCKS" to "Mocks ($mocksCount)"
        ).forEach { (filter, label) ->
            FilterChip(
                selected = activeFilter == filter,
                onClick = { onFilterSelect(filter) },
                label = { Text(label, fontSize = 12.sp, fontWeight = FontWeight.SemiBold) },
                colors = FilterChipDefaults.filterChipColors(
                    containerColor = MedCard,
                    labelColor = MedTextSecondary,
                    selectedContainerColor = MedBlueSurface,
                    selectedLabelColor = MedBlueLight
                ),
                border = FilterChipDefaults.filterChipBorder(
                    enabled = true,
                    selected = activeFilter == filter,
                    borderColor = MedBorder,
                    selectedBorderColor = MedBluePrimary
                )
            )
        }
    }
}

/**
 * The whole card opens the question through onOpenQuestionReview. The bookmark button passes
 * examCode and the question to toggleBookmark, and the row leaves the list only after
 * updateVersion changes and ReviewScreen reloads its bookmarks.
 */
@Composable
private fun FlaggedQuestionRow(question: Question, onOpenQuestionReview: (Question) -> Unit, progressRepo: ExamProgressRepository, examCode: String) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(MedCard)
            .border(1.dp, MedBorder, RoundedCornerShape(14.dp))
            .clickable { onOpenQuestionReview(question) }
            .padding(16.dp)
    ) {
        Column {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A question with no topic name is labelled Clinical Practice.
                Text(
                    text = question.topicName ?: "Clinical Practice",
                    color = MedBlueLight,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold
                )
                // The button takes its own taps, so removing the bookmark does not also open the
                // question.
                IconButton(
                    onClick = { progressRepo.toggleBookmark(examCode, question) },
                    modifier = Modifier.size(24.dp)
                ) {
                    Icon(
                        Icons.Default.BookmarkRemove,
                        contentDescription = "Remove from Review",
                        tint = MedRose,
                        modifier = Modifier.size(16.dp)
                    )
                }
            }
            Spacer(modifier = Modifier.height(8.dp))
            // Long question text is cut to two lines and ends with an ellipsis.
            Text(
                text = question.questionText,
                color = MedWhite,
                fontSize = 13.sp,
                lineHeight = 18.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(modifier = Modifier.height(10.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("Tap to review rationale & cues", color = MedTextMuted, fontSize = 11.sp)
                Icon(Icons.Default.ChevronRight, null, tint = MedTextMuted, modifier = Modifier.size(16.dp))
            }
        }
    }
}

@Composable
private fun MockAttemptRow(mock: MockAttempt) {
    // The pass mark includes 75, so a score of 75 shows in emerald and a score of 74 shows in
    // rose.
    val isPassed = mock.scorePercent >= 75
    // A new formatter is built on each recomposition. The timestamp is read as epoch milliseconds
    // and shown in the device's default time zone, with US month names.
    val dateStr = SimpleDateFormat("MMM d, yyyy", Locale.US).format(Date(mock.timestampMs))

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(MedCard)
            .border(1.dp, MedBorder, RoundedCornerShape(14.dp))
            .padding(16.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight lets the text column take all the width the score badge leaves, so the
            // badge stays at the right edge.
            Column(modifier = Modifier.weight(1f)) {
                Text(mock.mockTitle, color = MedWhite, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                Spacer(modifier = Modifier.height(3.dp))
                // Integer division and remainder split the seconds, so a timeTakenSec of 125
                // prints as 2m 5s.
                Text(
                    text = "$dateStr • ${mock.correctCount}/${mock.totalQuestions} Correct • ${mock.timeTakenSec / 60}m ${mock.timeTakenSec % 60}s",
                    color = MedTextSecondary,
                    fontSize = 12.sp
                )
            }
            // The badge fill uses the pass or fail colour at 15% alpha, while its border and text
            // use the full colour.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background((if (isPassed) MedEmerald else MedRose).copy(alpha = 0.15f))
                    .border(1.dp, if (isPassed) MedEmerald else MedRose, RoundedCornerShape(8.dp))
                    .padding(horizontal = 10.dp, vertical = 6.dp)
            ) {
                Text(
                    text = "${mock.scorePercent}%",
                    color = if (isPassed) MedEmerald else MedRose,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

/**
 * Used by all three empty states, and it always shows the bookmark icon whatever the title.
 */
@Composable
private fun EmptyReviewCard(title: String, subtitle: String) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(MedCard)
            .border(1.dp, MedBorder, RoundedCornerShape(14.dp))
            .padding(24.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .clip(CircleShape)
                    .background(MedElevated),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    Icons.Default.Bookmark,
                    contentDescription = null,
                    tint = MedTextMuted,
                    modifier = Modifier.size(24.dp)
                )
            }
            Spacer(modifier = Modifier.height(14.dp))
            Text(title, color = MedWhite, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = subtitle,
                color = MedTextSecondary,
                fontSize = 12.sp,
                lineHeight = 18.sp
            )
        }
    }
}

@Composable
private fun IncorrectRecordRow(record: AnswerRecord) {
    // Date takes milliseconds, so record.timestamp is read as epoch milliseconds, like the mock
    // timestamps.
    val dateStr = SimpleDateFormat("MMM d, yyyy", Locale.US).format(Date(record.timestamp))

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(MedCard)
            .border(1.dp, MedBorder, RoundedCornerShape(14.dp))
            .padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(record.topicName, color = MedBlueLight, fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
            Spacer(modifier = Modifier.height(3.dp))
            // The row shows only the question id, not the question text, and tapping it does
            // nothing.
            Text("Question #${record.questionId}", color = MedWhite, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.height(3.dp))
            Text("Missed on $dateStr", color = MedTextSecondary, fontSize = 12.sp)
        }
        // The badge is fixed, since this row is only built for records that failed the isCorrect
        // test.
        ExamBadge(text = "Incorrect", icon = Icons.Default.Close, color = MedRose, containerColor = MedRoseSurface)
    }
}

/**
 * Empty card for the FLAGGED filter, naming the exam by its short name.
 */
@Composable
private fun FlaggedEmptyState(examShortName: String) {
    EmptyReviewCard(
        title = "No Flagged Questions",
        subtitle = "Bookmark $examShortName questions during practice to review them here."
    )
}

/**
 * Empty card for the INCORRECT filter, shown when no record fails the isCorrect test.
 */
@Composable
private fun IncorrectEmptyState(examShortName: String) {
    EmptyReviewCard(
        title = "No Missed Questions",
        subtitle = "$examShortName questions you answer incorrectly will be listed here."
    )
}

/**
 * Empty card for the MOCKS filter. Its text does not depend on the exam.
 */
@Composable
private fun EmptyMocksState() {
    EmptyReviewCard(
        title = "No Mock Attempts Yet",
        subtitle = "Finished mock exams and timed quizzes appear here with their scores."
    )
}
