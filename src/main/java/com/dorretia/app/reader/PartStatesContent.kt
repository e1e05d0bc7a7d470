/*
 * Turns the parts held in the reader UI state into lazy list rows, as an extension function
 * invoked on a LazyListScope. For each part it snapshots the font, playback and marks states and
 * builds the interaction, colour-toggle and recitation handlers from the shared mutable states. It
 * then emits a header, an optional bismillah row, and either one row per loaded verse or a single
 * load-state card with retry. A footer closes the list.
 */
package com.dorretia.app.reader

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.DefaultPagerState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import com.dorretia.app.ListFooter
import com.dorretia.app.data.Load
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.ui.theme.Palette
import kotlinx.coroutines.CoroutineScope

/** For every part in the UI state: its header, an optional bismillah, then its verses or load state. */
private class PartStatesContent(
    private val index:QuranIndex,
    private val palette:Palette,
    private val fontFamily:FontFamily,
    private val model:ReaderModel,
    private val mode:Int,
    private val highlight:String?,
    private val uiState:MutableState<ReaderUi>,
    private val fontState:MutableState<FontFamily>,
    private val playState:MutableState<PlayState?>,
    private val marksState:MutableState<MarksState>,
    private val context:Context,
    private val scope:CoroutineScope,
    private val selection:MutableState<VerseNo?>,
    private val bookmark:MutableState<VerseNo?>,
    private val tajweed:MutableState<VerseNo?>,
    private val pagerState:DefaultPagerState,
    private val focus:MutableState<Pair<String,Boolean>?>,
    private val scrollFlag:MutableState<Boolean>,
    private val recitation:Recitation,
    private val sheet:MutableState<Pair<VerseNo,String>?>,
    private val dialog:MutableState<Pair<VerseNo,String>?>,
    private val menu:MutableState<Pair<VerseNo,String>?>,
    private val modifier:Modifier,
):LazyListScope.()->Unit{
    override fun LazyListScope.invoke(){
        // Rows follow the order of uiState.value.parts, and the handler objects below are built
        // anew for each part.
        uiState.value.parts.forEach{state->
            val font=fontState.value
            val playState=playState.value
            val marksState=marksState.value
            val isQuranMode= mode==2
            val actions= PartInteractionActions(
                model,
                context,
                index,
                scope,
                selection,
                bookmark,
                tajweed,
                pagerState,
                focus,
                scrollFlag,
            )
            val colorToggle= toggleVerseColor(model,scrollFlag)
            val recitationActions= PartRecitationActions(
                recitation,
                model,
                uiState,
                context,
                index,
                scope,
                selection,
                bookmark,
                tajweed,
                pagerState,
                focus,
                scrollFlag,
            )
            // Opening the sheet clears both the dialog and the menu, while opening the dialog
            // clears only the sheet and leaves the menu state as it is.
            val openSheet:(VerseNo,String)->Unit={ verse,text->dialog.value=null; menu.value=null; sheet.value= verse to text}
            val openDialog:(VerseNo,String)->Unit={ verse,text->sheet.value=null; dialog.value= verse to text}

            val surah=state.part.s

            item("card$surah"){ RPartHeader(index,palette,surah,font) }
            // A bismillah row is added only when the part starts at verse 1 and the surah is
            // neither 1 nor 9; e.g. surah 2 from verse 1 gets one, while surah 2 from verse 5 or
            // surah 9 from verse 1 does not.
            if(state.part.from==1&&surah!=1&&surah!=9) item("bism$surah") { RBismHeader(palette,surah) }

            val verses=state.verses
            // Loaded verses are keyed by verseKey and drawn with the fontFamily field, whereas the
            // header above uses the font read from fontState; any other load state shows one card
            // whose retry calls model.retry().
            if(verses is Load.Ready) items(verses.value,key={it.verseKey}) { verse->
                RVerse(
                    verse,
                    palette,
                    fontFamily,
                    model,
                    playState,
                    marksState,
                    isQuranMode,
                    highlight,
                    actions,
                    colorToggle,
                    recitationActions,
                    openSheet,
                    openDialog
                )
            }
            else item("st$surah") {PartStateCard(verses){model.retry()} }
        }

        item { ListFooter(modifier) }
    }
}
