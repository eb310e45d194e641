/*
 * Renders per-topic mastery for the stats screen from an ExamPerformanceStats snapshot passed in
 * at construction. Content lays out a spaced column and either shows a hint when the topic
 * breakdown is empty or calls TopicMasteryRow once per TopicMastery. Each row pairs the topic name
 * and accuracy percentage with a progress bar, and both are colored by the same 70% threshold.
 */
package com.evtera.app.ui.screens.stats

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtera.app.data.local.ExamPerformanceStats
import com.evtera.app.data.local.TopicMastery
import com.evtera.app.ui.theme.MedBlueLight
import com.evtera.app.ui.theme.MedBluePrimary
import com.evtera.app.ui.theme.MedElevated
import com.evtera.app.ui.theme.MedEmerald
import com.evtera.app.ui.theme.MedTextMuted
import com.evtera.app.ui.theme.MedWhite

class StatsMasteryContent(private val stats: ExamPerformanceStats) {
    /**
     * As an extension on AnimatedVisibilityScope, Content can only be called where such a scope is
     * the receiver, such as inside an AnimatedVisibility content block.
     */
    @Composable
    fun AnimatedVisibilityScope.Content() {
        Column(
            modifier = Modifier.padding(top = 14.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // With no topics there are no rows, so a hint takes their place.
            if (stats.topicBreakdown.isEmpty()) {
                Text(
                    text = "Start practicing questions to see per-domain mastery analytics.",
                    color = MedTextMuted,
                    fontSize = 12.sp
                )
            } else {
                // Rows appear in the list's own order, since no sorting happens here.
                stats.topicBreakdown.forEach { tm ->
                    TopicMasteryRow(tm)
                }
            }
        }
    }

    @Composable
    private fun TopicMasteryRow(tm: TopicMastery) {
        Column {
            Row(
                Modifier.fillMaxWidth(),
                Arrangement.SpaceBetween,
                Alignment.Top
            ) {
                // weight(1f) gives the name all the width the percentage leaves free, so long
                // names wrap and the percentage stays at the right edge.
                Text(tm.topicName, color = MedWhite, fontSize = 13.sp, modifier = Modifier.weight(1f), fontWeight = FontWeight.Medium)
                // The threshold is inclusive: 70 shows emerald, while 69 shows light blue.
                Text("${tm.accuracyPercent}%", color = if (tm.accuracyPercent >= 70) MedEmerald else MedBlueLight, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            }
            Spacer(Modifier.height(6.dp))
            // The percentage is turned into a 0..1 fraction, so 85 draws the bar 0.85 full.
            LinearProgressIndicator(
                progress = { tm.accuracyPercent / 100f },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(5.dp)
                    .clip(CircleShape),
                color = if (tm.accuracyPercent >= 70) MedEmerald else MedBluePrimary,
                trackColor = MedElevated
            )
        }
    }
}
