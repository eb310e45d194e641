/*
 * Draws a full-width, rounded, tappable row that offers to reset study statistics for one exam,
 * plus two plain text labels for confirm and cancel buttons. ResetStatsButtonItem keeps the tap
 * callback and exam name, and its invoke extension draws the row. StatsResetButton builds an item
 * and calls invoke from inside a lazy list item scope.
 */
package com.evtera.app.ui.screens.stats

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtera.app.ui.theme.MedElevated
import com.evtera.app.ui.theme.MedRose
import com.evtera.app.ui.theme.MedTextSecondary

/**
 * Tapping only calls onResetClick; nothing is cleared here, so the caller must show the dialog
 * and do the reset.
 */
class ResetStatsButtonItem(
    private val onResetClick: () -> Unit,
    private val examShortName: String,
) {
    /**
     * As a member extension on LazyItemScope, this can only be called where such a scope is the
     * receiver, though the body never uses the scope.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        // Clip comes before background and clickable so the rounded corners bound both the fill
        // and the ripple; padding comes after clickable, so the padded area also responds to taps.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(MedElevated)
                .clickable { onResetClick() }
                .padding(vertical = 12.dp),
            contentAlignment = Alignment.Center,
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The icon has no description because the text beside it already names the action.
                Icon(
                    Icons.Default.DeleteSweep,
                    contentDescription = null,
                    tint = MedRose,
                    modifier = Modifier.size(16.dp)
                )
                Spacer(Modifier.width(6.dp))
                // An examShortName of "ABC" gives "Reset ABC Study Statistics".
                Text(
                    "Reset $examShortName Study Statistics",
                    color = MedRose,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
    }
}

@Composable
internal fun LazyItemScope.StatsResetButton(onResetClick: () -> Unit, examShortName: String) {
    // With makes the new item the receiver, so invoke() resolves to the member extension; each
    // recomposition builds a fresh item.
    with(ResetStatsButtonItem(onResetClick, examShortName)) { invoke() }
}

@Composable
internal fun ResetButtonLabel() {
    Text("Reset", fontWeight = FontWeight.Bold)
}

/**
 * Secondary colour and normal weight set this apart from the bold Reset label.
 */
@Composable
internal fun CancelButtonLabel() {
    Text("Cancel", color = MedTextSecondary)
}
