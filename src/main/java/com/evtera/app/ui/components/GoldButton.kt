/*
 * Wraps the Material3 Button with a fixed height, shape and colours so primary actions look alike;
 * callers supply only the label, click handler and enabled flag.
 */
package com.evtera.app.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.evtera.app.ui.theme.GoldAccent
import com.evtera.app.ui.theme.MedWhite
import com.evtera.app.ui.theme.NavyElevated
import com.evtera.app.ui.theme.TextMuted

/**
 * The app's primary filled button, full width, in the accent colour.
 */
@Composable
fun GoldButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) {
    // Height is fixed at 50dp whatever the text size. When disabled, the colours switch to
    // NavyElevated and TextMuted instead of Material's default dimming.
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = modifier.fillMaxWidth().height(50.dp),
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = GoldAccent,
            contentColor = MedWhite,
            disabledContainerColor = NavyElevated,
            disabledContentColor = TextMuted
        )
    ) {
        // The text has no colour of its own; it takes the button's content colour, so it follows
        // the enabled and disabled colours.
        Text(text = text, fontWeight = FontWeight.Bold)
    }
}
