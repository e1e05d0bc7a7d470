package com.dorretia.app.contacts

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.dorretia.app.ui.theme.txt
import java.util.Locale

// Avatar gradient colour pairs (top, bottom), picked by the hash of the contact's name.
private val AV: List<Pair<Long, Long>> = listOf(
    0xFFFF885E.toLong() to 0xFFFF516A.toLong(),
    0xFFFFCD6A.toLong() to 0xFFFFA85C.toLong(),
    0xFF82B1FF.toLong() to 0xFF665FFF.toLong(),
    0xFFA0DE7E.toLong() to 0xFF54CB68.toLong(),
    0xFF53EDD6.toLong() to 0xFF28C9B7.toLong(),
    0xFF72D5FD.toLong() to 0xFF2A9EF1.toLong(),
    0xFFE0A2F3.toLong() to 0xFFD669ED.toLong(),
)

// Circular avatar: the photo once it loads, else up to two initials on a gradient picked from
// the name's hash, so the same name always gets the same colours.
@Composable
fun PersonAvatar(name: String, photo: String?, size: Int) {
    val ctx = LocalContext.current
    // Keyed on photo, so a new photo restarts loading. The value starts as null, so initials
    // show until decoding finishes; a failure leaves it null, and the initials stay.
    val img = produceState<ImageBitmap?>(null, photo) { loadPersonAvatar(ctx, photo) }
    // Masking with 0x7FFFFFFF clears the sign bit, so the index is never negative. For example, a
    // hash of -5 becomes 2147483643, and 2147483643 % 7 = 4.
    val pair = AV[(name.hashCode() and 0x7FFFFFFF) % AV.size]
    val grad = Brush.verticalGradient(listOf(Color(pair.first), Color(pair.second)))
    Box(
        Modifier.size(size.dp).clip(CircleShape).background(grad),
        contentAlignment = Alignment.Center,
    ) {
        val bmp = img.value
        if (bmp != null) {
            Image(
                bitmap = bmp, contentDescription = null, contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize(),
            )
        } else {
            // Keeps whitespace-separated words that start with a letter or digit. "  ali reza "
            // gives "AR" and "ali" gives "A". A name like "@x" has no such words, so its first
            // character "@" is used, and a blank name shows "?".
            val initials = name.trim().split(Regex("\\s+")).filter { it.isNotEmpty() && it[0].isLetterOrDigit() }
            val txt = when {
                initials.isEmpty() -> name.trim().take(1).ifEmpty { "?" }
                initials.size == 1 -> initials[0].take(1).uppercase(Locale.ROOT)
                else -> (initials[0].take(1) + initials[1].take(1)).uppercase(Locale.ROOT)
            }
            // The text scales with the avatar: 46dp gives about 16.6 and 100dp gives 36.
            Text(txt, style = txt(size * 0.36f, 0f, 600, Color.White))
        }
    }
}
