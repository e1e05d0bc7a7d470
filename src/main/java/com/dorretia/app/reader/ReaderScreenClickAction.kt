/*
 * Packs several click handlers into one Function0, and classId picks which branch invoke runs.
 * first, second and third are untyped slots whose meaning depends on the branch, and position is
 * the shared number. The three typed constructors fix classId to 0, 1 or 2, while the general
 * constructor takes classId from the caller. Each branch casts its slots back to the types that
 * its constructor accepts, then writes Compose state, preferences or a Notices request.
 */
package com.dorretia.app.reader

import android.content.Context

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.DefaultPagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.profileinstaller.`ProfileInstallerInitializer$$ExternalSyntheticLambda1`

import com.dorretia.app.khatm.Personal
import com.dorretia.app.notice.Notices
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.settings.CheckIcon
import com.dorretia.app.ui.`AppShell$lambda$5`
import com.dorretia.app.ui.Target

import kotlin.ExceptionsKt
import kotlin.ResultKt

class ReaderScreenClickAction private constructor(val classId: Int, val position: Int, val first: Any?, val second: Any?, val third: Any?) : Function0<Unit> {

	/**
	 * The caller picks classId here: 3 selects the preferences branch, and any value above 3
	 * selects the Target branch, with first as a Context or a Target.
	 */
	constructor(position: Int, first: Any?, second: ParcelableSnapshotMutableIntState, third: MutableState<*>, classId: Int) : this(classId, position, first, second, third)

	constructor(first: DefaultPagerState, second: LazyListState, third: LazyListState, position: Int) : this(0, position, first, second, third)

	constructor(first: Personal, position: Int, second: Context, third: MutableState<*>) : this(1, position, first, second, third)

	constructor(first: QuranIndex, second: Personal, position: Int, third: (Target) -> Unit) : this(2, position, first, second, third)

	override fun invoke() {
		
		when(classId)
		{
			// Reads the second list when the pager is on page 2 and the third list otherwise.
			0->
			// Uses the first visible "x:y" item key, or "<position>:1" when none is visible.
			{val entry = ((if ((first as DefaultPagerState).currentPage == 2) second else
			 third) as LazyListState).layoutInfo.visibleItemsInfo.firstOrNull { it.key is String && (it.key as String).contains(':') }
			val key = entry?.key as? String
			 // Only the first two ':' parts are kept, so a key "2:255:w" gives
			 // "reader-settings:2:255", and no match with position 7 gives "reader-settings:7:1".
			 Notices.setActionReq("reader-settings:" + (key?.split(':')?.take(2)?.joinToString(":") ?: (
			  position.toString() + ":1")))}
			1->
			{var personal = first as Personal
			 // position is 1-based and toggles mask character position-1, for example mask "0100"
			 // at position 2 becomes "0000". Outside from..to the Personal is saved unchanged.
			 if (position <= personal.to && personal.from <= position) {
			   val ch = personal.mask.toCharArray()
			   ch[position - 1] = if (ch[position - 1] == '1') '0' else '1'
			   personal = personal.copy(mask = String(ch))
			 }
			 ExceptionsKt.`_access$PersonalPage$save`(second as Context, third as MutableState<*>, personal)}
			// Looks up a target from the index, the Personal unit and position, and calls the
			// callback only when personalTarget returns a non-null Target.
			2->
			{val unit = (second as Personal).unit
			 @Suppress("UNCHECKED_CAST")
			 ResultKt.personalTarget((first as QuranIndex), unit, position)?.let { (third as (Target) -> Unit).invoke(it) }}
			// Stores position as the new keep value in both the int state and the "autodl"
			// preferences, then sets the Boolean state to false and starts a background thread
			// with the context.
			3->
			{
			val chk: ImageVector = CheckIcon
			(second as ParcelableSnapshotMutableIntState).intValue = position
			AutoDl.MAXV
			val ctx = first as Context
			// Mode 0 is MODE_PRIVATE, and apply updates the in-memory preferences at once but
			// writes to disk in the background.
			ctx.getSharedPreferences("autodl", 0).edit().putInt("keep", position).apply()
			@Suppress("UNCHECKED_CAST")
			(third as MutableState<Boolean?>).value = false
			Thread(`ProfileInstallerInitializer$$ExternalSyntheticLambda1`(ctx, 3)).start()}
			else->
			{`AppShell$lambda$5`(second as ParcelableSnapshotMutableIntState, position)
			 @Suppress("UNCHECKED_CAST")
			 (third as MutableState<Target?>).value = first as Target}
		}
		
	}

}
