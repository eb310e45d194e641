/*
 * Shows one card per domain of the given exam, and each card offers the level after the one
 * getCompletedLevel reports for that domain's code. The screen holds no state of its own: levels
 * are read through the callback on every composition. A tap passes the domain and its next level
 * up through onStartLevel, and the close icon only calls onClose. LevelUpDomainCard does the
 * per-card work of turning a completed level into the next one.
 */
package com.evtera.app.ui.screens.study

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
import com.evtera.app.ui.theme.CorporatePurpleLight
import com.evtera.app.ui.theme.CyanAccent
import com.evtera.app.ui.theme.NavyBase
import com.evtera.app.ui.theme.NavyCard
import com.evtera.app.ui.theme.NavyCardBorder
import com.evtera.app.ui.theme.NavyElevated
import com.evtera.app.ui.theme.TextPrimary
import com.evtera.app.ui.theme.TextSecondary

/**
 * Full-screen list of the exam's domains. Each shows the level stored for it and starts the level
 * after it.
 */
@Composable
fun LevelUpScreen(
    currentExam: Exam,
    getCompletedLevel: (String) -> Int,
    onClose: () -> Unit,
    onStartLevel: (ExamCategory, Int) -> Unit
) {
    // statusBarsPadding keeps the header below the system status bar, since the column fills the
    // whole screen behind it.
    Column(modifier = Modifier.fillMaxSize().background(NavyBase).statusBarsPadding()) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 4.dp, top = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the titles only the width left after the close icon, so the icon
            // keeps its place at the end of the row.
            Column(modifier = Modifier.weight(1f)) {
                Text("Level Up", color = TextPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                Text("${currentExam.shortName} domains, one level at a time", color = TextSecondary, fontSize = 13.sp)
            }
            // Closing is left entirely to the caller; the screen keeps no state to save or reset.
            IconButton(onClick = onClose) {
                Icon(Icons.Filled.Close, contentDescription = "Close", tint = TextSecondary)
            }
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
            contentPadding = PaddingValues(top = 16.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Keying by category id keeps each card's identity when the list changes, and
            // LazyColumn requires these keys to be unique. The level itself is looked up by
            // category code, not by id.
            items(currentExam.categories, key = { it.id }) { category ->
                LevelUpDomainCard(category, getCompletedLevel(category.code)) { level ->
                    onStartLevel(category, level)
                }
            }
        }
    }
}

/**
 * Card for one domain: a completed-level badge, an optional weight badge, the domain name and a
 * start button.
 */
@Composable
private fun LevelUpDomainCard(
    category: ExamCategory,
    completedLevel: Int,
    onStartLevel: (Int) -> Unit
) {
    // Working this out once keeps the button label and the callback in step. A domain reported at
    // level 0 shows Level 0 and starts Level 1, and one at 3 starts 4.
    val nextLevel = completedLevel + 1
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(NavyCard)
            .border(1.dp, NavyCardBorder, RoundedCornerShape(14.dp))
            .padding(16.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            ExamBadge("Level $completedLevel", null, CorporatePurpleLight, NavyElevated)
            // The weight badge is left out when the domain has no weight or only whitespace, so no
            // empty badge is drawn. Inside this branch the smart cast lets the nullable value pass
            // as badge text.
            if (!category.weightPercentage.isNullOrBlank()) {
                Spacer(Modifier.width(8.dp))
                ExamBadge(category.weightPercentage, null, CyanAccent, NavyElevated)
            }
        }
        Spacer(Modifier.height(10.dp))
        Text(category.name, color = TextPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold, lineHeight = 20.sp)
        Spacer(Modifier.height(12.dp))
        // The lambda hands back only nextLevel; the screen adds the category before calling its
        // own onStartLevel.
        GoldButton("Start Level $nextLevel", onClick = { onStartLevel(nextLevel) })
    }
}
