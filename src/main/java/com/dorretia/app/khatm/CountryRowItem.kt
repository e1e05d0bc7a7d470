/*
 * Renders one tappable country row in a lazy list, showing the flag, the name and the dialing code
 * of the country at the given index. A tap anywhere on the row passes that country to the cell
 * callback. A test tag built from the ISO code makes each row addressable in UI tests.
 */
package com.dorretia.app.khatm

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import com.dorretia.app.account.Countries.Country
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt

internal class CountryRowItem(
    private val rows: List<Country>,
    private val cell: (Country) -> Unit,
    private val pal: Palette
) {
    @Composable
    operator fun invoke(items: LazyItemScope, index: Int) {
        // The index must be within the bounds of rows.
        val country = rows[index]
        Row(
            Modifier
                .fillMaxWidth()
                .heightIn(min = 52.dp)
                .clickable { cell(country) }
                .padding(horizontal = 20.dp)
                .testTag("country:" + country.iso),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
        ) {
            Text(country.flag, style = txt(20f, 0f, 400, pal.fg))
            Spacer(modifier = Modifier.width(14.dp))
            Text(
                country.name,
                modifier = Modifier.weight(1f),
                style = txt(16f, 0f, 400, pal.fg)
            )
            // رمز الاتصال يبقى من اليسار إلى اليمين حتى في الواجهة العربية
            Text(
                "+" + country.dial,
                style = txt(15f, 0f, 400, pal.mute).copy(textDirection = TextDirection.Ltr)
            )
        }
    }
}
