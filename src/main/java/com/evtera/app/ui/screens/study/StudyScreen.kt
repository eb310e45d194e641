/*
 * Builds the Study tab as one scrolling list: a readiness card, a streak card covering the last
 * seven days, a premium card for unsubscribed users and a fixed set of quiz-mode cards. All data
 * comes in as parameters and all actions leave through callbacks. The only value kept across
 * recompositions is the week, which is rebuilt when the streak count changes. lastSevenDays turns
 * the isDateStudied check into CalendarDay cells that StreakCard lays out. Each QuizModeCard tap
 * calls onStartQuiz with a mode, no topic, a question count and whether the run is timed.
 */
package com.evtera.app.ui.screens.study

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.TrendingUp
import androidx.compose.material.icons.outlined.Bolt
import androidx.compose.material.icons.outlined.LocalFireDepartment
import androidx.compose.material.icons.outlined.Quiz
import androidx.compose.material.icons.outlined.Timer
import androidx.compose.material.icons.outlined.Today
import androidx.compose.material.icons.outlined.TrackChanges
import androidx.compose.material.icons.outlined.Tune
import androidx.compose.material.icons.outlined.WorkspacePremium
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtera.app.R
import com.evtera.app.data.local.ExamPerformanceStats
import com.evtera.app.data.model.Exam
import com.evtera.app.data.model.Question
import com.evtera.app.ui.components.ExamBadge
import com.evtera.app.ui.theme.CyanAccent
import com.evtera.app.ui.theme.CorporatePurpleLight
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
import java.util.Calendar
import java.util.Locale

/**
 * The Study tab: readiness, the streak week and one card per QuizModeType. Every card calls
 * onStartQuiz(mode, topicId, count, isTimed); the caller decides what each mode starts.
 */
@Composable
fun StudyScreen(
    currentExam: Exam,
    stats: ExamPerformanceStats?,
    dailyQuestion: Question?,
    streakDays: Int,
    isSubscribed: Boolean,
    isDateStudied: (String) -> Boolean,
    onStartQuiz: (QuizModeType, Int?, Int, Boolean) -> Unit,
    onOpenLevelUp: () -> Unit,
    onOpenBuildQuiz: () -> Unit,
    onNavigatePaywall: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Recording a first study day raises the streak, so keying on it re-reads today's cell.
    val week = remember(streakDays) { lastSevenDays(isDateStudied) }

    // Padding comes after background, so the navy fills the full width while the cards sit 16 dp
    // in from each edge. contentPadding adds space at the top and bottom of the scrolled content
    // rather than the viewport.
    LazyColumn(
        modifier = modifier.fillMaxSize().background(NavyBase).padding(horizontal = 16.dp),
        contentPadding = PaddingValues(top = 16.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Without stats the readiness card shows 0%.
        item { ReadinessCard(currentExam, stats?.readinessScore ?: 0) }
        item { StreakCard(streakDays, week) }
        // Subscribed users never see the premium entry; the remaining items keep their order
        // either way.
        if (!isSubscribed) {
            item { PremiumEntryCard(onNavigatePaywall) }
        }
        // The daily card previews the loaded question's own text, or a fixed line when none was
        // loaded. A tap always starts a one-question, untimed QOTD run.
        item {
            QuizModeCard(
                modeLabel = stringResource(R.string.daily_question_title),
                modeDescription = dailyQuestion?.questionText ?: "One fresh clinical question every day",
                countBadgeText = "1 Q",
                countBadgeColor = GoldAccent,
                icon = Icons.Outlined.Today,
                iconTint = GoldAccent,
                onClick = { onStartQuiz(QuizModeType.QOTD, null, 1, false) }
            )
        }
        item {
            QuizModeCard(
                modeLabel = stringResource(R.string.quick_practice),
                modeDescription = "Ten mixed questions with rationales",
                countBadgeText = "10 Q",
                countBadgeColor = CyanAccent,
                icon = Icons.Outlined.Bolt,
                iconTint = CyanAccent,
                onClick = { onStartQuiz(QuizModeType.QUICK10, null, 10, false) }
            )
        }
        // The timed card passes 15 as the count with isTimed true, the same number its badge shows
        // as minutes. How a timed run uses that 15 is decided by onStartQuiz.
        item {
            QuizModeCard(
                modeLabel = "15-Minute Timed Quiz",
                modeDescription = "Beat the clock under exam pressure",
                countBadgeText = "15 MIN",
                countBadgeColor = GoldAccent,
                icon = Icons.Outlined.Timer,
                iconTint = GoldAccent,
                onClick = { onStartQuiz(QuizModeType.TIMED, null, 15, true) }
            )
        }
        // The badge counts the exam's categories, but the tap sends LEVEL_UP with a count of 10
        // and no topic.
        item {
            QuizModeCard(
                modeLabel = "Level Up by Domain",
                modeDescription = "Climb one level at a time in each domain",
                countBadgeText = "${currentExam.categories.size} Domains",
                countBadgeColor = CorporatePurpleLight,
                icon = Icons.AutoMirrored.Outlined.TrendingUp,
                iconTint = CorporatePurpleLight,
                onClick = { onStartQuiz(QuizModeType.LEVEL_UP, null, 10, false) }
            )
        }
        // The missed-questions item is built from stats and onStartQuiz and appears only when
        // stats exist. Its Content is called inside its scope through with.
        if (stats != null) {
            item { with(MissedQuizModeItem(stats, onStartQuiz)) { Content() } }
        }
        item {
            QuizModeCard(
                modeLabel = "Weakest Area Drill",
                modeDescription = "Focus on the domain that needs the most work",
                countBadgeText = "10 Q",
                countBadgeColor = CyanAccent,
                icon = Icons.Outlined.TrackChanges,
                iconTint = CyanAccent,
                onClick = { onStartQuiz(QuizModeType.WEAKEST, null, 10, false) }
            )
        }
        // BUILD_QUIZ is sent in the same way as the fixed modes, with no topic and a count of 10.
        item {
            QuizModeCard(
                modeLabel = "Build Your Own Quiz",
                modeDescription = "Pick a domain, a length and a difficulty",
                countBadgeText = "CUSTOM",
                countBadgeColor = SuccessGreen,
                icon = Icons.Outlined.Tune,
                iconTint = SuccessGreen,
                onClick = { onStartQuiz(QuizModeType.BUILD_QUIZ, null, 10, false) }
            )
        }
        // The mock card takes both its badge and its count from totalQuestions, and it is the only
        // mode besides the timed quiz that passes isTimed true. An exam with 150 questions shows
        // 150 Q and starts 150.
        item {
            QuizModeCard(
                modeLabel = stringResource(R.string.full_mock),
                modeDescription = "${currentExam.shortName} full readiness simulation",
                countBadgeText = "${currentExam.totalQuestions} Q",
                countBadgeColor = GoldAccent,
                icon = Icons.Outlined.Quiz,
                iconTint = GoldAccent,
                onClick = { onStartQuiz(QuizModeType.MOCK_EXAM, null, currentExam.totalQuestions, true) }
            )
        }
    }
}

/**
 * Runs StudyScreen with the composer StudyScreenContentLambda hands it; the three captured
 * change-bit values belong to the original call and are not needed to run it again.
 */
@Suppress("UNUSED_PARAMETER")
internal fun studyScreenContent(
    currentExam: Exam,
    stats: ExamPerformanceStats?,
    dailyQuestion: Question?,
    streakDays: Int,
    isSubscribed: Boolean,
    isDateStudied: (String) -> Boolean,
    onStartQuiz: (QuizModeType, Int?, Int, Boolean) -> Unit,
    onOpenLevelUp: () -> Unit,
    onOpenBuildQuiz: () -> Unit,
    onNavigatePaywall: () -> Unit,
    modifier: Modifier,
    changedBits: Int,
    changedBits1: Int,
    changedBits2: Int,
    composer: Composer,
    changed: Int
) {
    // The lambda captures every screen argument, so running it needs only the composer and the
    // changed value passed below.
    val block: @Composable () -> Unit = {
        StudyScreen(
            currentExam, stats, dailyQuestion, streakDays, isSubscribed, isDateStudied,
            onStartQuiz, onOpenLevelUp, onOpenBuildQuiz, onNavigatePaywall, modifier
        )
    }
    @Suppress("UNCHECKED_CAST")
    (block as (Composer, Int) -> Unit).invoke(composer, changed)
}

/**
 * One study mode: tinted icon, label, description and a count badge; the whole card is the tap
 * target.
 */
@Composable
fun QuizModeCard(
    modeLabel: String,
    modeDescription: String,
    countBadgeText: String,
    countBadgeColor: Color,
    icon: ImageVector,
    iconTint: Color,
    onClick: () -> Unit
) {
    // clip comes before background and clickable, so both the fill and the touch ripple follow the
    // rounded corners. clickable sits before padding, so the padded edge is tappable too.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(NavyCard)
            .border(1.dp, NavyCardBorder, RoundedCornerShape(14.dp))
            .clickable(onClick = onClick)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(40.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(NavyElevated),
            contentAlignment = Alignment.Center
        ) {
            // The icon carries no content description, so screen readers announce only the texts
            // beside it.
            Icon(icon, contentDescription = null, tint = iconTint, modifier = Modifier.size(22.dp))
        }
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the texts the width left after the icon and the badge, so the badge
        // stays pinned at the end of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(modeLabel, color = TextPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(2.dp))
            // Descriptions stop at two lines with an ellipsis, which keeps a long daily question
            // from stretching the card.
            Text(
                modeDescription,
                color = TextSecondary,
                fontSize = 12.sp,
                lineHeight = 16.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
        }
        Spacer(Modifier.width(8.dp))
        ExamBadge(countBadgeText, null, countBadgeColor, NavyElevated)
    }
}

/**
 * Shows the exam's short name, its full name and the readiness score as a percent. The score is
 * printed as given, with no range check.
 */
@Composable
private fun ReadinessCard(currentExam: Exam, readinessScore: Int) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(NavyCard)
            .border(1.dp, NavyCardBorder, RoundedCornerShape(14.dp))
            .padding(16.dp)
    ) {
        ExamBadge(currentExam.shortName, null, CyanAccent, NavyElevated)
        Spacer(Modifier.height(8.dp))
        Text(currentExam.name, color = TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(12.dp))
        // Bottom alignment plus the label's 6 dp bottom padding puts the small label level with
        // the lower part of the large score.
        Row(verticalAlignment = Alignment.Bottom) {
            Text("$readinessScore%", color = GoldAccent, fontSize = 32.sp, fontWeight = FontWeight.Black)
            Spacer(Modifier.width(8.dp))
            Text(
                stringResource(R.string.readiness_score),
                color = TextMuted,
                fontSize = 12.sp,
                modifier = Modifier.padding(bottom = 6.dp)
            )
        }
    }
}

/**
 * A header with the streak count, then the day cells spread across the full width in the order
 * lastSevenDays builds them, oldest first.
 */
@Composable
private fun StreakCard(streakDays: Int, week: List<CalendarDay>) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(NavyCard)
            .border(1.dp, NavyCardBorder, RoundedCornerShape(14.dp))
            .padding(16.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Outlined.LocalFireDepartment, contentDescription = null, tint = GoldAccent, modifier = Modifier.size(20.dp))
            Spacer(Modifier.width(6.dp))
            Text("$streakDays Day Streak", color = TextPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.height(12.dp))
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            week.forEach { day -> CalendarDayCell(day) }
        }
    }
}

/**
 * One day: the weekday name above a circle that holds the day of the month.
 */
@Composable
private fun CalendarDayCell(day: CalendarDay) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(day.dayOfWeek, color = TextMuted, fontSize = 10.sp)
        Spacer(Modifier.height(4.dp))
        // Studied days are filled green; today also gets an accent ring, studied or not.
        Box(
            modifier = Modifier
                .size(32.dp)
                .clip(CircleShape)
                .background(if (day.isStudied) SuccessGreen else NavyElevated)
                .then(if (day.isToday) Modifier.border(2.dp, GoldAccent, CircleShape) else Modifier),
            contentAlignment = Alignment.Center
        ) {
            // On green studied days the number turns dark so it stays readable; on other days it
            // stays grey.
            Text(
                "${day.dayOfMonth}",
                color = if (day.isStudied) NavyBase else TextSecondary,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/**
 * Gold-bordered card whose whole row opens the paywall through onNavigatePaywall.
 */
@Composable
private fun PremiumEntryCard(onNavigatePaywall: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(NavyElevated)
            .border(1.dp, GoldAccent, RoundedCornerShape(14.dp))
            .clickable(onClick = onNavigatePaywall)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(Icons.Outlined.WorkspacePremium, contentDescription = null, tint = GoldAccent, modifier = Modifier.size(24.dp))
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text("Go Premium", color = TextPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            Text("Unlock every question bank and full analytics", color = TextSecondary, fontSize = 12.sp)
        }
    }
}

/**
 * The six days before today, then today, with dates in the yyyy-MM-dd form isDateStudied reads.
 */
private fun lastSevenDays(isDateStudied: (String) -> Boolean): List<CalendarDay> {
    // Locale.US keeps the date keys and the weekday names the same whatever the device locale is.
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    val dayFormat = SimpleDateFormat("EEE", Locale.US)
    // Calendar.getInstance uses the device's default time zone, so today is the local date.
    val calendar = Calendar.getInstance()
    // Stepping back six days first makes offset 0 the oldest day. If today is the 15th, the cells
    // run from the 9th to the 15th, and add rolls correctly across month and year ends.
    calendar.add(Calendar.DAY_OF_YEAR, -6)
    // map runs in order, which matters because each step reads the shared calendar and then
    // advances it.
    return (0 until 7).map { offset ->
        val dateString = dateFormat.format(calendar.time)
        val day = CalendarDay(
            dayOfWeek = dayFormat.format(calendar.time),
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH),
            dateString = dateString,
            isToday = offset == 6,
            isStudied = isDateStudied(dateString)
        )
        // Advancing after the cell is built keeps each cell on its own date. Moving this above the
        // constructor would shift every cell one day later and mark the wrong cell as today.
        calendar.add(Calendar.DAY_OF_YEAR, 1)
        day
    }
}
