/*
 * Handles a request to jump to a surah and ayah. It first writes flag, then checks model.keys for
 * the "surah:ayah" key. When the key is present it launches readerScrollToKey in scope with the
 * pager, the three list states, the pages and the UI state, and otherwise it calls onMissing.
 * classId 0 sets flag to false, and any other value sets it to null.
 */
package com.dorretia.app.reader

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ReaderScreenLaunchAction(val model: ReaderModel, val scope: CoroutineScope, val onMissing: (Int, Int) -> Unit, val flag: MutableState<Boolean?>, val pager: PagerState, val lazyState1: LazyListState, val lazyState2: LazyListState, val lazyState3: LazyListState, val items: List<MushafPage>, val target: State<ReaderUi>, val classId: Int) : Function2<Int, Int, Unit> {
	override fun invoke(surah: Int, ayah: Int) {
		when(classId)
		{0->{
			
			flag.value=false
			
			// The scroll runs in a coroutine, so invoke returns before scrolling ends, with flag
			// already written.
			if (model.keys.contains("$surah:$ayah")) scope.launch { readerScrollToKey(surah, ayah, pager, lazyState1, lazyState2, lazyState3, items = items, target = target) }
			else onMissing(surah, ayah)
		}
		else->
  {
	  flag.value = null
	  
	  if (model.keys.contains("$surah:$ayah")) scope.launch { readerScrollToKey(surah, ayah, pager, lazyState1, lazyState2, lazyState3, items = items, target = target) } else onMissing(surah, ayah)
    
			}
			
		}
		
	}
	
}
