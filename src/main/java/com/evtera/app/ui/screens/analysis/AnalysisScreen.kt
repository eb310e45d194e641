/*
 * Renders a per-exam progress dashboard in Jetpack Compose from the statistics an
 * ExamProgressRepository computes. AnalysisScreen observes the repository's updateVersion flow. It
 * re-reads getExamStats whenever that version or the exam code changes, then lays out one
 * scrolling list: a header with a reset action, two headline cards, a detailed metrics panel, one
 * row per topic and one row per recent mock attempt. MetricColumn, TopicMasteryRow and
 * MockAttemptRow each draw a single entry from values already held in the stats object. The only
 * figures derived here are an incorrect-answer count, a minutes/seconds split and a progress
 * fraction. Resetting goes through a confirmation dialog whose visibility is local state of the
 * screen.
 */
package com.evtera.app.ui.screens.analysis

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material.icons.filled.HourglassBottom
import androidx.compose.material.icons.outlined.Analytics
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtera.app.data.local.ExamProgressRepository
import com.evtera.app.data.local.MockAttempt
import com.evtera.app.data.local.TopicMastery
import com.evtera.app.ui.components.ExamBadge
import com.evtera.app.ui.theme.CorporatePurple
import com.evtera.app.ui.theme.CorporatePurpleLight
import com.evtera.app.ui.theme.DeepPurple
import com.evtera.app.ui.theme.ErrorRose
import com.evtera.app.ui.theme.GoldAccent
import com.evtera.app.ui.theme.NavyBase
import com.evtera.app.ui.theme.NavyCard
import com.evtera.app.ui.theme.NavyCardBorder
import com.evtera.app.ui.theme.NavyElevated
import com.evtera.app.ui.theme.SuccessGreen
import com.evtera.app.ui.theme.TextMuted
import com.evtera.app.ui.theme.TextPrimary
import com.evtera.app.ui.theme.TextSecondary
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Talks to the repository through exactly two calls: getExamStats to read and resetExamStats to
 * clear. examCode selects the data, while examShortName is used only in visible text.
 */
@Composable
fun AnalysisScreen(
    examCode: String,
    examShortName: String,
    progressRepo: ExamProgressRepository,
    modifier: Modifier = Modifier
) {
    // updateVersion is collected as Compose state, but its value is never displayed. It only
    // serves as a key, so any new emission invalidates the cached stats below.
    val updateTrigger by progressRepo.updateVersion.collectAsState()
    // getExamStats runs during composition, and only when examCode or updateTrigger changes.
    // Recompositions for other reasons, such as toggling the dialog, reuse the same result. If the
    // repository data changes without updateVersion emitting a new value, the screen keeps showing
    // the older figures.
    val stats = remember(examCode, updateTrigger) {
        progressRepo.getExamStats(examCode)
    }
    // Only controls whether the confirmation dialog is composed. It is not keyed on examCode, so
    // an open dialog stays open if the exam changes underneath it.
    val showResetDialog = remember { mutableStateOf(false) }

    // The dialog is composed only while the flag is true. Dismissing by tapping outside, pressing
    // back or choosing the dismiss button all clear the flag without touching the repository.
    if (showResetDialog.value) {
        AlertDialog(
            onDismissRequest = { showResetDialog.value = false },
            title = {
                Text(
                    text = "Reset $examShortName Stats?",
                    color = TextPrimary,
                    fontWeight = FontWeight.Bold
                )
            },
            text = {
                Text(
                    text = "This will clear all answered questions, bookmarks, and mock test scores for $examShortName." +
                            " This action cannot be undone.",
                    color = TextSecondary,
                    fontSize = 13.sp
                )
            },
            confirmButton = {
                TextButton(onClick = {
                    progressRepo.resetExamStats(examCode)
                    showResetDialog.value = false
                }) {
                    // The reset call runs before the dialog closes. The screen picks up the
                    // cleared figures only through the updateVersion key above, not through
                    // anything in this handler.
                    Text("Reset All", color = Color.Red, fontWeight = FontWeight.Bold)
                }
            },
            dismissButton = {
                TextButton(onClick = { showResetDialog.value = false }) {
                    Text("Keep Stats", color = GoldAccent, fontWeight = FontWeight.SemiBold)
                }
            },
            containerColor = NavyElevated
        )
    }

    // One LazyColumn holds every section. Fixed sections are single item blocks, while the topic
    // and mock sections expand into one item per list element, with a 16 dp gap between all items.
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .background(NavyBase)
            .padding(horizontal = 16.dp),
        contentPadding = PaddingValues(top = 16.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Header Row
        item {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // weight(1f) gives the title column whatever width the fixed 36 dp reset button
                // leaves, so a long exam name wraps within that space.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = "$examShortName Progress",
                        color = TextPrimary,
                        fontWeight = FontWeight.Bold,
                        fontSize = 18.sp
                    )
                    Spacer(Modifier.height(2.dp))
                    Text(
                        text = "Your personal metrics are saved locally",
                        color = TextMuted,
                        fontSize = 12.sp
                    )
                }

                // Only opens the confirmation dialog; no data is cleared until the confirm button
                // is pressed.
                IconButton(
                    onClick = { showResetDialog.value = true },
                    modifier = Modifier.size(36.dp).background(ErrorRose.copy(alpha = 0.1f), RoundedCornerShape(10.dp))
                ) {
                    Icon(
                        Icons.Filled.DeleteSweep,
                        contentDescription = "Reset Stats",
                        tint = ErrorRose,
                        modifier = Modifier.size(18.dp)
                    )
                }
            }
        }

        // Key Statistics Cards
        item {
            // Both cards use weight(1f), so they split the row width equally whatever their
            // content.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Accuracy Card
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(14.dp))
                        .background(Brush.linearGradient(listOf(DeepPurple.copy(alpha = 0.2f), NavyCard)))
                        .border(1.dp, CorporatePurple.copy(alpha = 0.3f), RoundedCornerShape(14.dp))
                        .padding(16.dp)
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        // contentDescription is null, so screen readers skip the icon and the
                        // value and label text carry the meaning.
                        Icon(Icons.Filled.CheckCircle, null, tint = GoldAccent, modifier = Modifier.size(26.dp))
                        Spacer(Modifier.height(4.dp))
                        // overallAccuracy is shown exactly as the repository returns it; no
                        // rounding happens here.
                        Text(
                            text = "${stats.overallAccuracy}%",
                            color = TextPrimary,
                            fontSize = 22.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            text = "Accuracy Rate",
                            color = TextSecondary,
                            fontSize = 11.sp
                        )
                    }
                }

                // Questions Card
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(14.dp))
                        .background(NavyCard)
                        .border(1.dp, NavyCardBorder, RoundedCornerShape(14.dp))
                        .padding(16.dp)
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Icon(Icons.Outlined.Analytics, null, tint = GoldAccent, modifier = Modifier.size(26.dp))
                        Spacer(Modifier.height(4.dp))
                        // totalAttempted is printed unformatted, with no thousands separator.
                        Text(
                            text = "${stats.totalAttempted}",
                            color = TextPrimary,
                            fontSize = 22.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            text = "MCQs Solved",
                            color = TextSecondary,
                            fontSize = 11.sp
                        )
                    }
                }
            }
        }

        // Time & Bookmarks Detailed Stats
        item {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp))
                    .background(NavyCard)
                    .border(1.dp, NavyCardBorder, RoundedCornerShape(14.dp))
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Text(
                    text = "DETAILED EXAM METRICS",
                    color = TextPrimary,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold
                )

                HorizontalDivider(color = NavyCardBorder, thickness = 0.5.dp)

                // The four columns have no weights, so SpaceEvenly spreads them by their natural
                // widths, which depend on label and value length.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly
                ) {
                    MetricColumn(
                        label = "Correct Answers",
                        value = "${stats.totalCorrect}",
                        valueColor = SuccessGreen
                    )
                    // Derived here as attempted minus correct. For example, 40 attempted and 31
                    // correct shows 9, counting every attempted question not marked correct.
                    MetricColumn(
                        label = "Incorrect Responses",
                        value = "${stats.totalAttempted - stats.totalCorrect}",
                        valueColor = ErrorRose
                    )
                    MetricColumn(
                        label = "Bookmarked MCQs",
                        value = "${stats.bookmarkCount}",
                        valueColor = GoldAccent
                    )
                    // averageSpeedSec is printed as returned, followed by a per-question suffix;
                    // for example, 42 becomes "42s / Q".
                    MetricColumn(
                        label = "Avg Solving Speed",
                        value = "${stats.averageSpeedSec}s / Q",
                        valueColor = CorporatePurpleLight
                    )
                }

                HorizontalDivider(color = NavyCardBorder, thickness = 0.5.dp)

                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Filled.HourglassBottom, null, tint = TextMuted, modifier = Modifier.size(16.dp))
                    Spacer(modifier = Modifier.width(6.dp))
                    Text(
                        text = "Total Accumulated Study Duration:",
                        color = TextSecondary,
                        fontSize = 12.sp
                    )
                    // The weighted spacer pushes the minutes value to the row's trailing edge.
                    Spacer(modifier = Modifier.weight(1f))
                    Text(
                        text = "${stats.totalTimeStudiedMinutes} Mins",
                        color = TextPrimary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.ExtraBold
                    )
                }
            }
        }

        // Topic Mastery Header
        item {
            Text(
                text = "🎯 Topic-wise Mastery",
                color = TextPrimary,
                fontWeight = FontWeight.Bold,
                fontSize = 15.sp,
                modifier = Modifier.padding(top = 4.dp)
            )
            Text(
                text = "Track accuracy by subject / chapter folders to find your focus zones",
                color = TextSecondary,
                fontSize = 12.sp
            )
        }

        // An empty topic list still produces one placeholder item, so the section header is never
        // left without content below it.
        if (stats.topicBreakdown.isEmpty()) {
            item {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .background(NavyElevated)
                        .border(1.dp, NavyCardBorder, RoundedCornerShape(12.dp))
                        .padding(24.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text("Start solving MCQs to compile topic mastery statistics.", color = TextMuted, fontSize = 12.sp)
                }
            }
        } else {
            // Topic items carry no key, so Compose tracks them by position. If the list is
            // reordered, rows are recomposed in place with new data instead of being moved.
            items(stats.topicBreakdown) { topic ->
                TopicMasteryRow(topic = topic)
            }
        }

        // Mock Test Scores Header
        item {
            Text(
                text = "🏆 Recent Mock Test Scorecards",
                color = TextPrimary,
                fontWeight = FontWeight.Bold,
                fontSize = 15.sp,
                modifier = Modifier.padding(top = 4.dp)
            )
            Text(
                text = "Logs of completed mock exam inputs stored directly on your device",
                color = TextSecondary,
                fontSize = 12.sp
            )
        }

        // Uses the same empty-state pattern as the topic section: one placeholder item instead of
        // zero rows.
        if (stats.recentMockAttempts.isEmpty()) {
            item {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .background(NavyElevated)
                        .border(1.dp, NavyCardBorder, RoundedCornerShape(12.dp))
                        .padding(24.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text("No mock tests submitted recorded yet.", color = TextMuted, fontSize = 12.sp)
                }
            }
        } else {
            // Each attempt id serves as the lazy key, so ids must be unique within
            // recentMockAttempts, since LazyColumn rejects duplicate keys at runtime. Keys also
            // let a row keep its remembered date string when the list shifts.
            items(stats.recentMockAttempts, key = { it.id }) { attempt ->
                MockAttemptRow(attempt = attempt)
            }
        }
    }
}

/**
 * Draws a muted label above a coloured value. Kotlin's uppercase() is locale-independent, so
 * labels convert the same way on every device.
 */
@Composable
private fun MetricColumn(label: String, value: String, valueColor: Color) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = label.uppercase(),
            color = TextMuted,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(2.dp))
        Text(
            text = value,
            color = valueColor,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Displays one topic's name, accuracy percentage, a matching progress bar and its raw
 * correct/attempted counts, all read straight from TopicMastery.
 */
@Composable
internal fun TopicMasteryRow(topic: TopicMastery) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(NavyCard)
            .border(1.dp, NavyCardBorder, RoundedCornerShape(12.dp))
            .padding(14.dp)
    ) {
        Column {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = topic.topicName,
                    color = TextPrimary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.weight(1f)
                )
                // Accuracy of 70 or more is green and anything lower is gold. The progress bar
                // below applies the same threshold, so 69 shows gold and 70 shows green in both
                // places.
                Text(
                    text = "${topic.accuracyPercent}%",
                    color = if (topic.accuracyPercent >= 70) SuccessGreen else GoldAccent,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            // The bar's fraction is accuracyPercent divided by 100; for example, 85 fills 0.85 of
            // the track. It is passed as a lambda, which the Material 3 indicator reads when
            // drawing.
            Spacer(modifier = Modifier.height(8.dp))

            // Visual progress bar for the topic's accuracy
            LinearProgressIndicator(
                progress = { topic.accuracyPercent / 100f },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(6.dp)
                    .clip(RoundedCornerShape(3.dp)),
                color = if (topic.accuracyPercent >= 70) SuccessGreen else GoldAccent,
                trackColor = NavyElevated
            )
            Spacer(modifier = Modifier.height(4.dp))
            // These counts come from the same TopicMastery object as the percentage but are not
            // checked against it here.
            Text(
                text = "${topic.correct} of ${topic.attempted} questions answered correctly",
                color = TextMuted,
                fontSize = 11.sp
            )
        }
    }
}

/**
 * Shows one mock attempt: its title, when it was taken, how long it took and a score badge.
 */
@Composable
internal fun MockAttemptRow(attempt: MockAttempt) {
    // The formatted text is cached per timestamp, so the formatter is built and run again only
    // when timestampMs changes, not on every recomposition.
    val dateStr = remember(attempt.timestampMs) {
        // Locale.US fixes month names and AM/PM markers to English. The formatter uses the
        // device's default time zone, so the same timestamp can show a different date or hour on
        // another device.
        val formatter = SimpleDateFormat("MMM d, yyyy • h:mm a", Locale.US)
        formatter.format(Date(attempt.timestampMs))
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(NavyCard)
            .border(1.dp, NavyCardBorder, RoundedCornerShape(12.dp))
            .padding(14.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text column all the width the score badge does not need.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = attempt.mockTitle,
                    color = TextPrimary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(2.dp))
                // timeTakenSec is split by integer division and remainder. For example, 125
                // seconds gives 2m 5s, and 59 seconds gives 0m 59s.
                Text(
                    text = "$dateStr • ${attempt.timeTakenSec / 60}m ${attempt.timeTakenSec % 60}s",
                    color = TextMuted,
                    fontSize = 11.sp
                )
            }

            // A score of 70 percent or more uses green and anything below uses rose. The
            // correct/total pair in parentheses is shown as stored, not recomputed from the
            // percentage.
            ExamBadge(
                text = "${attempt.scorePercent}% (${attempt.correctCount}/${attempt.totalQuestions})",
                color = if (attempt.scorePercent >= 70) SuccessGreen else ErrorRose,
                containerColor = NavyElevated
            )
        }
    }
}
