/*
 * Renders the practice hub for one exam as a single scrolling list: a header, a mock-exam card, a
 * "How it works" footer, then one tappable card per exam category. All navigation goes through the
 * one callback, onStartPractice. The mock-exam card and its button pass null, and each category
 * card passes that category's id. The composables hold no state of their own. Everything shown is
 * read from the Exam passed in, so a different Exam redraws the whole list.
 */
package com.evtera.app.ui.screens.practice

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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForwardIos
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtera.app.data.model.Exam
import com.evtera.app.data.model.ExamCategory
import com.evtera.app.ui.components.ExamBadge
import com.evtera.app.ui.components.GoldButton
import com.evtera.app.ui.theme.CyanAccent
import com.evtera.app.ui.theme.GoldAccent
import com.evtera.app.ui.theme.NavyBase
import com.evtera.app.ui.theme.NavyCard
import com.evtera.app.ui.theme.NavyCardBorder
import com.evtera.app.ui.theme.NavyDivider
import com.evtera.app.ui.theme.NavyElevated
import com.evtera.app.ui.theme.ProtocolAccent
import com.evtera.app.ui.theme.SuccessGreen
import com.evtera.app.ui.theme.TextMuted
import com.evtera.app.ui.theme.TextPrimary
import com.evtera.app.ui.theme.TextSecondary

/**
 * A null categoryId from onStartPractice means the full mock exam, and an Int means practice
 * limited to that category. The caller's modifier is applied first, before the background and
 * padding set here.
 */
@Composable
fun PracticeHubScreen(
    currentExam: Exam,
    onStartPractice: (categoryId: Int?) -> Unit,
    modifier: Modifier = Modifier
) {
    // The background is set before the horizontal padding, so the navy fills the full width while
    // the content sits 16dp in from each side. spacedBy puts 16dp between every pair of items,
    // including the footer and the first category card.
    LazyColumn(
        modifier = modifier.fillMaxSize().background(NavyBase).padding(horizontal = 16.dp),
        contentPadding = PaddingValues(top = 16.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // The three fixed items come first in this order, so the footer appears above the category
        // cards rather than at the end of the list.
        item { PracticeHubHeader(currentExam) }
        item { PracticeHubStartButton(onStartPractice, currentExam) }
        item { PracticeHubFooter() }
        // Keying by id keeps each card's identity when the list changes. Ids must be unique within
        // categories, because LazyColumn rejects duplicate keys. With no categories, only the
        // three fixed items are shown.
        items(currentExam.categories, key = { it.id }) { category ->
            CategoryPracticeCard(category) { onStartPractice(category.id) }
        }
    }
}

@Composable
private fun PracticeHubHeader(currentExam: Exam) {
    // This top padding adds to the list's 16dp content padding, giving 32dp above the title.
    Column(modifier = Modifier.fillMaxWidth().padding(top = 16.dp)) {
        Text(
            "Choose Your Practice Mode",
            color = TextPrimary,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(4.dp))
        Text(
            "Practice questions scoped to ${currentExam.shortName} format",
            color = TextSecondary,
            fontSize = 13.sp
        )
        Spacer(Modifier.height(16.dp))
        HorizontalDivider(color = NavyDivider, thickness = 1.dp)
    }
}

@Composable
private fun PracticeHubStartButton(
    onStartPractice: (categoryId: Int?) -> Unit,
    currentExam: Exam
) {
    // clickable comes after clip and before padding, so the whole rounded card, padding included,
    // is the tap area and the ripple stays inside the corners. The card and the GoldButton below
    // both call onStartPractice(null), so either one starts the same mock exam.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(NavyCard)
            .border(1.dp, ProtocolAccent, RoundedCornerShape(14.dp))
            .clickable { onStartPractice(null) }
            .padding(20.dp)
    ) {
        Column {
            Row(verticalAlignment = Alignment.CenterVertically) {
                ExamBadge("MOCK EXAM", null, ProtocolAccent, NavyElevated)
                Spacer(Modifier.width(8.dp))
                ExamBadge("OFFICIAL FORMAT", null, SuccessGreen, NavyElevated)
            }
            Spacer(Modifier.height(10.dp))
            // For example, shortName "ABC" with totalQuestions 150 reads "ABC 150Q Timer Mode".
            Text(
                "${currentExam.shortName} ${currentExam.totalQuestions}Q Timer Mode",
                color = TextPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(Modifier.height(4.dp))
            // With 4 categories, passingScore "70%" and 90 minutes, the text reads "Simulates real
            // exam conditions across 4 domains. Passing: 70%. Time limit: 90 min.". With 0 minutes
            // it ends after "Passing: 70%.".
            Text(
                buildString {
                    // The trailing space here separates this sentence from the passing text that
                    // follows.
                    append("Simulates real exam conditions across ${currentExam.categories.size} domains. ")
                    // passingScore is display text, such as "Variable CAT (85-150 Qs)", shown as given.
                    append("Passing: ${currentExam.passingScore}.")
                    // With no time limit the sentence is left out. The leading space keeps it
                    // apart from the passing text.
                    if (currentExam.examDurationMins > 0) {
                        append(" Time limit: ${currentExam.examDurationMins} min.")
                    }
                },
                color = TextSecondary,
                fontSize = 13.sp,
                lineHeight = 18.sp
            )
            Spacer(Modifier.height(16.dp))
            GoldButton("Start ${currentExam.shortName} Mock Exam", onClick = { onStartPractice(null) })
        }
    }
}

/**
 * The caller binds the category id into onSelectCategory, so this card only reports a tap and
 * never sees the id itself.
 */
@Composable
private fun CategoryPracticeCard(
    category: ExamCategory,
    onSelectCategory: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(NavyCard)
            .border(1.dp, NavyCardBorder, RoundedCornerShape(14.dp))
            .clickable { onSelectCategory() }
            .padding(16.dp)
    ) {
        Column {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // isNullOrBlank treats null, empty and whitespace-only values alike, and all three
                // fall back to "CORE DOMAIN", so every card shows exactly one badge. The !! below
                // runs only after this check has passed.
                if (!category.weightPercentage.isNullOrBlank()) {
                    ExamBadge(category.weightPercentage!!, null, CyanAccent, NavyElevated)
                } else {
                    ExamBadge("CORE DOMAIN", null, CyanAccent, NavyElevated)
                }
                // Because of SpaceBetween, the badge sits at the left edge and this arrow at the
                // right. The arguments are, in order, contentDescription, modifier and tint.
                Icon(Icons.AutoMirrored.Filled.ArrowForwardIos, "Start", Modifier.size(14.dp), TextMuted)
            }
            Spacer(Modifier.height(10.dp))
            Text(
                category.name,
                color = TextPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 20.sp
            )
            // The spacer sits inside this check, so a card with no description has no 4dp gap and
            // goes straight from the title to the 12dp spacer.
            if (!category.description.isNullOrBlank()) {
                Spacer(Modifier.height(4.dp))
                Text(
                    category.description!!,
                    color = TextSecondary,
                    fontSize = 12.sp,
                    lineHeight = 16.sp
                )
            }
            Spacer(Modifier.height(12.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    "Tap to practice this domain \u2192",
                    color = GoldAccent,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
    }
}

/**
 * The footer takes no input, so its text is the same for every exam.
 */
@Composable
private fun PracticeHubFooter() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(NavyElevated)
            .padding(16.dp)
    ) {
        Column {
            Text("How it works", color = TextMuted, fontSize = 10.sp, letterSpacing = 1.sp)
            Spacer(Modifier.height(8.dp))
            Text(
                "Questions are matched to your selected category & difficulty. " +
                    "All explanations are available after each question.",
                color = TextSecondary,
                fontSize = 12.sp,
                lineHeight = 18.sp
            )
        }
    }
}
