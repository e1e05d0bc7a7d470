/*
 * Builds the home screen: a hero scene with a live countdown to the next prayer phase, a card of
 * the day's phase times with adhan bells, an adhan prompt card, a week of stars, shortcut tiles
 * and a verse-of-the-day card, plus city, adhan and QR overlays. HomeScreen owns the state. A
 * one-second clock tick feeds Schedule.view, and the resulting DayView drives Hero and TimesCard,
 * while its date triggers the verse load in HomeModel. The sheets are later children of the root
 * Box, so they draw above the scrolling column; each is toggled by a local flag that its own
 * callbacks reset. The top-level maps are keyed by the same phase ids and supply labels, emoji,
 * hero colours and runner positions.
 */
package com.dorretia.app.home

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.dorretia.app.Graph
import com.dorretia.app.adhan.Adhan
import com.dorretia.app.adhan.AdhanSettings
import com.dorretia.app.adhan.apply
import com.dorretia.app.adhan.save
import com.dorretia.app.adhan.settings
import com.dorretia.app.data.Load
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.reader.GlyphWords
import com.dorretia.app.reader.QrScreen
import com.dorretia.app.ui.Celebrate
import com.dorretia.app.ui.I18n
import com.dorretia.app.ui.IconShape
import com.dorretia.app.ui.InSheet
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.LoadBox
import com.dorretia.app.ui.SolidGlyph
import com.dorretia.app.ui.TgTile
import com.dorretia.app.ui.num
import com.dorretia.app.ui.rememberAmiri
import com.dorretia.app.ui.theme.LocalPalette
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.Target
import com.dorretia.app.ui.theme.txt
import com.dorretia.app.update.UpdateChip
import com.dorretia.app.reader.ReaderData
import java.text.Collator
import java.util.Locale
import java.util.TimeZone
import kotlin.math.min
import kotlin.math.round
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Emoji for each phase id, using the same seven keys as the label maps.
 */
val SHARE_EMOJI = mapOf(
    "fajr" to "🌄", "shrouk" to "🌅", "zohr" to "☀️", "asr" to "🌤️",
    "ghoroob" to "🌆", "maghreb" to "🌇", "esha" to "🌙",
)

/** Hero background colour per scene. */
val TONE = mapOf(
    "fajr" to Color(0xFF243567), "shrouk" to Color(0xFF375C8E), "zohr" to Color(0xFFD2F2EF),
    "asr" to Color(0xFFE0F1F3), "maghreb" to Color(0xFF70264D), "esha" to Color(0xFF122D65),
)

/** Where the runner sits in each scene, as fractions of the stage width. */
val GATES = mapOf(
    "fajr"    to Gate(0.2238f, 0.2753f),
    "shrouk"  to Gate(0.2090f, 0.2815f),
    "zohr"    to Gate(0.2342f, 0.2661f),
    "asr"     to Gate(0.2508f, 0.2631f),
    "maghreb" to Gate(0.2208f, 0.2768f),
    "esha"    to Gate(0.2506f, 0.2609f),
)

/**
 * Root composable of the home tab. It owns the overlay flags and the adhan settings, and it wires
 * the model's place and verse flows into the cards. Navigation to other tabs and to a verse goes
 * out through onTab and onOpen.
 */
@Composable
fun HomeScreen(
    index: QuranIndex,
    model: HomeModel,
    clock: () -> Long,
    open: (Target) -> Unit,
    toTab: (Int) -> Unit,
    message: (String) -> Unit,
) {
    val ctx = LocalContext.current
    val pal = LocalPalette.current
    // The shell's callbacks: a verse opens as a reader target, and screen ids go through the tile
    // routes, which switch tabs (the "qr" id opens the QR overlay below).
    val onOpen: (Pair<Int, Int>) -> Unit = { (s, v) -> open(Target.Surah(s, v)) }
    val qrState = remember { mutableStateOf(false) }
    val onTab = HomeScreenHandlers({ toTab(it as Int) }, ctx, qrState as MutableState<Any?>)
    // Built once per composition of HomeScreen; every child shares this same Places instance.
    val places = remember { Stars.get(ctx) }
    val placeState = model.place.collectAsState()
    val place by placeState
    // Runs once when the screen enters composition.
    LaunchedEffect(Unit) { loadHomePlace(model, ctx) }
    // Clock ticks every second for the countdown.
    val nowState = remember { mutableLongStateOf(clock()) }
    // The loop lives as long as this composition and is cancelled when HomeScreen leaves it.
    LaunchedEffect(Unit) { while (true) { nowState.longValue = clock(); delay(1000) } }
    val show = Schedule.show
    // Keyed by whole seconds, so the view is rebuilt at most once per second. For example,
    // 12_345_678 ms and 12_345_999 ms both give key 12345. It is also rebuilt when the place or
    // Schedule.show changes.
    val view = remember(place, nowState.longValue / 1000, show) {
        Schedule.view(places, place, nowState.longValue, show)
    }

    // Keyed on the date, so the verse reloads only when the day changes, not on every tick.
    LaunchedEffect(view.date) { model.loadVotd(view.date) }

    var cityOpen by remember { mutableStateOf(false) }
    var qrOpen by qrState
    // Read from the saved store only once. After that, setAdhan keeps this state and the store in
    // step.
    val adhanState = remember { mutableStateOf(settings(ctx)) }
    var adhan by adhanState
    val adhanSheetState = remember { mutableStateOf<String?>(null) }
    var adhanSheet by adhanSheetState
    val resumes = Calendars.rememberResumeCount()
    var asks by remember { mutableStateOf(0) }
    // Recomputed only when the app resumes, after a permission request reports back through asks,
    // or after the adhan settings change. Between those events the earlier result is kept.
    val missing = remember(resumes, asks, adhan) { Calendars.missingAdhan(ctx) }
    val syncPrefs = remember { ctx.getSharedPreferences("ayate", Context.MODE_PRIVATE) }
    // The dismissal of the adhan card is kept in preferences, so it survives restarts.
    var adhanCardOff by remember {
        mutableStateOf(syncPrefs.getBoolean("ayate:adhanCardOff", false))
    }
    // Reschedules on the first composition and again whenever the city changes.
    LaunchedEffect(place) { apply(ctx) }
    // The callback bumps asks, which forces missing to be recomputed after a request.
    val askAdhan = Calendars.rememberAdhanAsk { asks++ }

    // Turning adhan on for the first time also asks for the missing notification permission.
    fun setAdhan(s: AdhanSettings) = setAdhan(ctx, askAdhan, adhanState, s)

    Box(Modifier.fillMaxSize().background(pal.bg)) {
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).testTag("home")) {
            // Hero receives the raw millisecond time for its countdown, not the value rounded to
            // whole seconds that keys the view.
            Hero(view, place, nowState.longValue, { cityOpen = true }, { qrOpen = true })
            // Negative offset: the cards overlap the bottom of the hero.
            Column(Modifier.offset(y = (-20).dp)) {
                // A tap on a bell opens the adhan sheet for that phase id. Share uses the current
                // view and place.
                TimesCard(pal, view, place, adhan.on,
                    { adhanSheet = it }, { UiAction(ctx, view, placeState, 2)() })
                Spacer(Modifier.height(10.dp))
                // Enabling applies AdhanSettings.DEFAULT_ON through setAdhan, so the permission
                // request also runs. Dismissing sets the flag and persists it.
                Calendars.AdhanCard(pal, adhan, missing, adhanCardOff,
                    { setAdhan(adhan.copy(on = AdhanSettings.DEFAULT_ON)) },
                    askAdhan,
                    {
                        adhanCardOff = true
                        syncPrefs.edit().putBoolean("ayate:adhanCardOff", true).apply()
                    })
                // The gap is added only in the two listed states: adhan off with the card not
                // dismissed, or adhan on with something still missing. Kotlin's && binds tighter
                // than ||, which gives exactly this grouping.
                if (adhan.on.isEmpty() && !adhanCardOff || adhan.on.isNotEmpty() && missing.isNotEmpty()) {
                    Spacer(Modifier.height(10.dp))
                }
                val lifecycle = LocalLifecycleOwner.current.lifecycle
                // This value flips on every resume. The remember blocks below are keyed on it, so
                // they re-read the date and preferences when the user returns.
                val resumed = lifecycle.currentStateFlow.collectAsState().value
                    .isAtLeast(Lifecycle.State.RESUMED)
                val today = remember(resumed) {
                    val t = Graph.clock()
                    // Adds the zone offset at t to UTC milliseconds, then floor-divides by
                    // 86_400_000 to get the local epoch day. For example, an offset of 3.5 h adds
                    // 12_600_000 ms before the division. floorDiv keeps times before 1970 on the
                    // correct day.
                    val local = t + TimeZone.getDefault().getOffset(t)
                    Calendars.of(local.floorDiv(86_400_000L))
                }
                // Stars are stored as comma-separated epoch days. Any part that does not parse as
                // a Long is dropped.
                val starsData = remember(resumed) {
                    ctx.getSharedPreferences("ayate", Context.MODE_PRIVATE)
                        .getString("ayate:stars", "")!!.split(',').mapNotNull { it.toLongOrNull() }.toSet()
                }
                // True when today has a star but today's epoch day has not yet been recorded as
                // seen. It is re-derived on each resume.
                var starNew by remember(resumed) {
                    mutableStateOf(
                        Stars.all(ctx).contains(today.epochDay) &&
                            ctx.getSharedPreferences("ayate", Context.MODE_PRIVATE)
                                .getLong("ayate:stars:seen", 0L) != today.epochDay
                    )
                }
                // With no key, this is computed once, from starNew as it stands at first
                // composition.
                val bigPending = remember {
                    starNew && Celebrate.prefs?.getBoolean("ayate:celebrated:bigPending", false) == true
                }
                // Not remembered, so it is recomputed on every recomposition of this column.
                val streak = Stars.streak(ctx, today)
                WeekStars(pal, starsData, today, streak, Modifier.padding(horizontal = 16.dp), starNew,
                    { onTab("stars") },
                    {
                        // Records today as seen, so starNew stays false even after the next resume
                        // re-derives it.
                        ctx.getSharedPreferences("ayate", Context.MODE_PRIVATE).edit()
                            .putLong("ayate:stars:seen", today.epochDay).apply()
                        starNew = false
                    },
                    bigPending,
                    { })
                Spacer(Modifier.height(10.dp))
                // The "qr" tile opens the local QR overlay instead of switching tabs.
                Tiles(pal, { id -> if (id == "qr") qrOpen = true else onTab(id) })
                Spacer(Modifier.height(10.dp))
                VotdCard(pal, index, model, view.date, { s, v -> onOpen(s to v) })
                Spacer(Modifier.height(16.dp))
            }
        }

        // Looks up the time for the sheet's phase. It is null when the current view has no phase
        // with that id.
        adhanSheet?.let { id ->
            val time = view.phases.firstOrNull { it.id == id }?.time
            // Saving through setAdhan both persists the settings and may ask for notification
            // permission. Opening full settings closes the sheet first, then asks settings for
            // the time page of the id ("time:" plus the id) and switches to the settings tab.
            Calendars.AdhanSheet(pal, model, id, time, place, adhan,
                { setAdhan(it) },
                { UiAction(id, adhanSheetState, toTab, 5)() },
                { adhanSheet = null })
        }
        // Picking a city updates the model's place. Through the place flow, that rebuilds the view
        // and reschedules the adhan.
        if (cityOpen) CitySheet(pal, places, place,
            onPick = { model.setPlace(it); cityOpen = false },
            onClose = { cityOpen = false })
        // Opening a verse from the QR overlay closes the overlay before handing the pair to
        // onOpen.
        if (qrOpen) {
            QrScreen("https://www.verseapp.example/", "VERSEAPP.EXAMPLE", "siteqrcode",
                L("کد QR سایت آیات قرآنی"),
                L("آیات قرآنی: قرآن، ترجمه، تفسیر، اذان و ختم گروهی در یک برنامه."),
                { s: Int, v: Int -> qrOpen = false; onOpen(s to v) },
                { qrOpen = false })
        }
    }
}

/**
 * City picker sheet with a search field, a locate row and a list. When the query is empty, the
 * list is grouped with headers; otherwise it shows the filtered results. A tap on a city, or a
 * successful locate, calls onPick; the caller closes the sheet.
 */
@Composable
fun BoxScope.CitySheet(
    pal: Palette,
    places: Places,
    current: City,
    onPick: (City) -> Unit,
    onClose: () -> Unit,
) {
    var query by remember { mutableStateOf("") }
    // Prefix matches first, then substring or province matches; at most 60.
    val results = remember(query) {
        // The query and every city name go through Places.norm, so both sides are compared in the
        // same normalised form.
        val s = Stars.norm(query)
        if (s.isEmpty()) {
            // With no query, the list holds only Iranian cities whose name equals their group,
            // capped at 60.
            places.cities.filter { it.iran && it.name == it.group }.take(60)
        } else {
            val starts = ArrayList<City>()
            val inside = ArrayList<City>()
            for (c in places.cities) {
                val n = Stars.norm(c.name)
                // A city whose normalised name begins with the query goes to starts. A city that
                // contains the query elsewhere in its name, or whose group begins with it, goes to
                // inside. Because starts is concatenated first, prefix hits always come first.
                if (n.startsWith(s)) starts.add(c)
                else if (n.contains(s) || Stars.norm(c.group).startsWith(s)) inside.add(c)
            }
            (starts + inside).take(60)
        }
    }
    // Iranian provinces first, then the other groups, each sorted in Persian order.
    val groups = remember {
        // A Persian-locale Collator orders names by that locale's rules instead of by raw code
        // point.
        val coll = Collator.getInstance(Locale("fa"))
        val iran = ArrayList<City>()
        val abroad = ArrayList<City>()
        for (c in places.cities) if (c.iran) iran.add(c) else abroad.add(c)
        val byName = compareBy<City, String>(coll) { it.name }
        val byKey = compareBy<Map.Entry<String, List<City>>, String>(coll) { it.key }
        // Produces a list of group-to-cities pairs: the sorted Iranian groups first, then the
        // sorted other groups, with the cities inside each group sorted by name.
        iran.groupBy { it.group }.entries.sortedWith(byKey)
            .map { (g, cs) -> g to cs.sortedWith(byName) } +
            abroad.groupBy { it.group }.entries.sortedWith(byKey)
                .map { (g, cs) -> g to cs.sortedWith(byName) }
    }
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val locatingState = remember { mutableStateOf(false) }
    var locating by locatingState
    var note by remember { mutableStateOf<String?>(null) }
    var failed by remember { mutableStateOf(false) }
    // Clears the previous note and failure, then searches asynchronously. On success the label
    // shows the found name and the city is picked. On null the label is dimmed.
    val locate: () -> Unit = {
        locating = true
        note = null
        failed = false
        scope.launch {
            // Runs in the sheet's composition scope, so the search is cancelled if the sheet
            // leaves composition. On failure the label shows why, dimmed.
            val err = mutableStateOf<String?>(null)
            locateCity(ctx, { found -> note = found.name; onPick(found) }, places, locatingState, err)
            if (err.value != null) {
                note = err.value
                failed = true
            }
        }
    }
    // Permission result: granted starts the search right away; denied just clears the note.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            locate()
        } else {
            note = null
        }
    }
    // Used only to tint the locate icon. It is re-read on every recomposition.
    val autoOn = ctx.getSharedPreferences("ayate", Context.MODE_PRIVATE).getBoolean("ayate:placeAuto", true) &&
        ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) ==
        PackageManager.PERMISSION_GRANTED
    InSheet(pal, "citysheet", L("انتخاب شهر"), onClose) {
        Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
            BasicTextField(
                value = query,
                onValueChange = { query = it },
                singleLine = true,
                textStyle = txt(15f, 0f, 400, pal.fg),
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp)
                    .testTag("citysearch"),
            )
            Row(Modifier.fillMaxWidth()
                .clickable(enabled = !locating) {
                    // Permission is checked at tap time, so a grant made elsewhere skips the
                    // system prompt.
                    if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED) locate()
                    else launcher.launch(Manifest.permission.ACCESS_COARSE_LOCATION)
                }
                .padding(horizontal = 16.dp, vertical = 10.dp).testTag("cityauto"),
                verticalAlignment = Alignment.CenterVertically) {
                ShapeIcon("locate", 22.dp, if (autoOn) pal.ac else pal.mute)
                Spacer(Modifier.width(8.dp))
                // The label shows the last located city, or the current city when none was found.
                Text(note ?: current.name, style = txt(14f, 0f, 500, if (failed) pal.mute else pal.fg))
            }
            // A search result list is wrapped as a single pair with an empty group name, so the
            // header check below prints no header for it.
            val rows = if (query.isEmpty()) groups else listOf("" to results)
            for ((group, cities) in rows) {
                if (group.isNotEmpty()) {
                    Text(group, Modifier.padding(horizontal = 16.dp, vertical = 6.dp),
                        style = txt(12f, 0f, 700, pal.mute))
                }
                for (c in cities) {
                    // The current city is shown in bold accent; the match uses City equality.
                    Text(c.name,
                        Modifier.fillMaxWidth().clickable { UiAction(ctx, c, onPick, 6)() }
                            .padding(horizontal = 16.dp, vertical = 10.dp).testTag("city:${c.name}"),
                        style = txt(15f, 0f, if (c == current) 700 else 400, if (c == current) pal.ac else pal.fg))
                }
            }
        }
    }
}

/**
 * Top banner. A scene image stack sits on a per-scene colour, with an update chip and a QR button
 * along the top, and the next phase name, countdown and city are moved to sit beside the scene's
 * runner.
 */
@Composable
fun Hero(view: DayView, place: City, now: Long, onCity: () -> Unit, onQr: () -> Unit) {
    val ctx = LocalContext.current
    val scene = view.scene
    // Loads the layers again only when the scene changes. Until loading finishes, the layers are
    // empty, so only the tone colour shows. The first element is the loaded scene name, used in
    // the test tag.
    val shown by produceState<Pair<String, List<ImageBitmap>>>(Pair("", emptyList()), scene) {
        loadHeroScene(view, ctx)
    }
    val layers = shown.second
    // Bright daytime scenes get dark ink.
    val light = scene == "shrouk" || scene == "zohr" || scene == "asr"
    val ink = if (light) Color(0xFF0F2B2F) else Color.White
    val inkSh = if (light) Shadow(Color(0x99FFFFFF), Offset(0f, 1.5f), 8f)
                else Shadow(Color(0x66000000), Offset(0f, 1.5f), 8f)
    // For a 360 dp wide screen, the hero is 0.648 × 360 + 20 = 253.28 dp tall plus the status bar,
    // and the clock font is 360 / 9 = 40 sp.
    val screenW = LocalConfiguration.current.screenWidthDp.toFloat()
    val safeTop = with(LocalDensity.current) { WindowInsets.statusBars.getTop(this).toDp() }
    // Both values are filled in by layout callbacks. runOff is therefore zero on the first frame
    // and takes its real value once layout has reported.
    var stage by remember { mutableStateOf<LayoutCoordinates?>(null) }
    var clockBox by remember { mutableStateOf<Rect?>(null) }
    val d = LocalDensity.current
    // Scenes without an entry, such as ghoroob, use the shrouk gate.
    val gate = GATES[scene] ?: GATES.getValue("shrouk")
    // Moves the clock block so it sits next to the runner, never above the status bar.
    val runOff = remember(clockBox, stage?.size, d, safeTop, gate) {
        val st = stage
        val box = clockBox
        if (st != null && box != null) {
            with(d) {
                val w = st.size.width.toFloat()
                val h = st.size.height.toFloat()
                val x = gate.left * w - (box.left - 10.dp.toPx())
                val y = h - 20.dp.toPx() - gate.top * w - 5.dp.toPx()
                val bottom = box.bottom
                val floor = (6.dp + safeTop).toPx() - (bottom - 97.dp.toPx())
                IntOffset(round(x).toInt(),
                    round((y - bottom).coerceAtLeast(min(floor, 0f)).coerceAtMost(0f)).toInt())
            }
        } else IntOffset(0, 0)
    }
    Box(Modifier.fillMaxWidth()
        .height((0.648f * screenW + 20f).dp + safeTop)
        .background(TONE[scene] ?: Color(0xFF375C8E)).testTag("hero:$scene")
        .onGloballyPositioned { stage = it }) {
        // The sky, mountains and mosque layers, placed by the scene's own rule.
        Canvas(Modifier.fillMaxSize()
            .then(if (layers.isNotEmpty()) Modifier.testTag("scene:${shown.first}") else Modifier)) {
            HeroDrawOrKey(0, layers)(this)
        }
        Column(Modifier.fillMaxWidth()
            .padding(top = safeTop)
            .padding(start = 12.dp, top = 6.dp, end = 12.dp)) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                UpdateChip()
                Spacer(Modifier.weight(1f))
                Box(Modifier.size(44.dp).clip(CircleShape).clickable(onClick = onQr)
                    .testTag("homeqr").semantics { role = Role.Button },
                    contentAlignment = Alignment.Center) {
                    ShapeIcon("qr", 30.dp, ink)
                }
            }
            val nextName = (PHASE_FULL[view.nextId] ?: "") + if (view.nextTomorrow) L(" فردا") else ""
            // Remaining seconds are rounded up and never negative. For example, 1500 ms gives
            // (1500 + 999) / 1000 = 2, 1 ms gives 1, and a past time gives 0.
            val left = ((view.nextAt - now).coerceAtLeast(0L) + 999) / 1000
            // 3725 s becomes hours 1, minutes 2 and seconds 5. Each part is padded with the zero
            // of the current digit set, giving 01:02:05 in local digits.
            val hms = num((left / 3600).toInt()).padStart(2, I18n.digits[0]) + ":" +
                num((left / 60 % 60).toInt()).padStart(2, I18n.digits[0]) + ":" +
                num((left % 60).toInt()).padStart(2, I18n.digits[0])
            // absoluteOffset is not mirrored in RTL. Forcing LTR inside keeps the clock's hh:mm:ss
            // order fixed.
            Box(Modifier.fillMaxWidth().absoluteOffset { runOff }, contentAlignment = Alignment.TopCenter) {
                CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(nextName, style = TextStyle(color = ink, fontSize = 15.sp,
                            fontWeight = FontWeight.Bold, shadow = inkSh))
                        StableClock(hms, TextStyle(color = ink, fontSize = (screenW / 9f).sp,
                            fontWeight = FontWeight.Bold, shadow = inkSh),
                            Modifier.onGloballyPositioned { c ->
                                clockBox = stage?.localBoundingBoxOf(c)
                                    ?.translate(-runOff.x.toFloat(), -runOff.y.toFloat())
                            })
                        Text(place.shown,
                            Modifier.clickable(onClick = onCity)
                                .padding(horizontal = 10.dp, vertical = 4.dp).testTag("homecity"),
                            style = TextStyle(color = ink, fontSize = 14.sp, shadow = inkSh))
                    }
                }
            }
        }
    }
}

/**
 * One column in the times row: a label with an optional bell, an icon, and a 12-hour time. Status
 * 1 is highlighted, status 0 is muted and faded, and any other status uses the normal colour. A
 * null bell means no icon, no tap action and no toggle state.
 */
@Composable
fun PhaseCell(
    pal: Palette,
    phase: Phase,
    modifier: Modifier,
    bell: Boolean?,
    compact: Boolean,
    onClick: () -> Unit,
) {
    val active = phase.status == 1
    val (time, ampm) = to12(phase.time)
    val hi = Color(if (pal.dark) 0xFF1C2F47 else 0xFFDCEBFB)
    val edge = Color(if (pal.dark) 0xFF6F9FDA else 0xFF5B93D3)
    val tint = when {
        active -> pal.ac
        phase.status == 0 -> pal.mute
        else -> pal.fg
    }
    val id = phase.id
    Column(modifier.clip(RoundedCornerShape(14.dp))
        .then(if (active) Modifier.background(hi).border(1.dp, edge, RoundedCornerShape(14.dp)) else Modifier)
        .then(if (bell != null) Modifier.clickable(onClickLabel = L("تنظیم اذان"), onClick = onClick) else Modifier)
        .padding(vertical = 8.dp)
        .testTag("pt:$id:${phase.status}")
        .clearAndSetSemantics {
            contentDescription = (PHASE_NAME[id] ?: id) + " " + time + " " + ampm
            if (active) selected = true
            if (bell != null) toggleableState = ToggleableState(bell)
        },
        horizontalAlignment = Alignment.CenterHorizontally) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(PHASE_NAME[id] ?: id, maxLines = 1,
                style = txt(if (compact) 12.5f else 14f, 0f, 700, tint))
            if (bell != null) {
                Spacer(Modifier.width(2.dp))
                Icon(if (bell) BellIcons.On else BellIcons.Off, null,
                    Modifier.size(if (compact) 11.dp else 12.dp).testTag("bell:$id:${if (bell) 1 else 0}"),
                    tint = if (bell) pal.ac else pal.mute.copy(alpha = 0.7f))
            }
        }
        Spacer(Modifier.height(4.dp))
        // ghoroob has no icon of its own and reuses the maghreb one.
        ShapeIcon(if (id == "ghoroob") "pt_maghreb" else "pt_$id", 30.dp,
            modifier = if (phase.status == 0) Modifier.alpha(0.6f) else Modifier)
        Spacer(Modifier.height(4.dp))
        Row(verticalAlignment = Alignment.Bottom) {
            Text(ampm, style = txt(9.5f, 0f, 700, pal.mute))
            Spacer(Modifier.width(2.dp))
            Text(time, maxLines = 1, style = txt(if (compact) 13f else 14.5f, 0f, 700, tint))
        }
    }
}

/**
 * Draws a named vector shape from a shared map, tinted with the given colour or the palette
 * foreground. Nothing is drawn when the key is missing from the map.
 */
@Composable
fun ShapeIcon(
    key: String,
    size: Dp,
    tint: Color? = null,
    modifier: Modifier = Modifier,
    solid: Boolean = false,
) {
    val ctx = LocalContext.current
    val pal = LocalPalette.current
    // Icon shapes are read once from the assets and shared.
    val shape = remember(key) {
        // The map is checked outside the lock and again inside it, so only one caller parses the
        // asset. Later calls reuse the map held in Stars.map.
        var map = Stars.map
        if (map == null) {
            synchronized(Stars) {
                map = Stars.map
                if (map == null) {
                    val text = ctx.assets.open("home/icons.json").use { it.readBytes().toString(Charsets.UTF_8) }
                    val json = JSONObject(text)
                    val loaded = LinkedHashMap<String, IconShape>()
                    for (k in json.keys().asSequence()) loaded[k] = IconShape(json.getJSONObject(k))
                    Stars.map = loaded
                    map = loaded
                }
            }
        }
        map!![key]
    }
    if (shape == null) return
    Canvas(modifier.size(size), onDraw = IconShapeDraw(shape, solid, tint ?: pal.fg, pal))
}

/** Text whose width does not jump while digits change: sized for the widest digit. */
@Composable
fun StableClock(text: String, style: TextStyle, modifier: Modifier) {
    val measurer = rememberTextMeasurer()
    val density = LocalDensity.current
    val widest = remember(style, density) {
        // Finds the digit in I18n.digits with the widest measured width. Each digit in the text is
        // swapped for that digit before measuring. If 8 were the widest, 01:02:05 would be
        // measured as 88:88:88, so the width depends only on how many digits there are and on the
        // separators.
        I18n.digits.maxBy { measurer.measure(it.toString(), style).size.width }
    }
    val sample = text.map { if (Character.isDigit(it)) widest else it }.joinToString("")
    val width = with(density) { measurer.measure(sample, style).size.width.toDp() }
    // The box has a fixed width and height, while screen readers hear the real text instead of the
    // sample.
    Box(modifier.width(width).height(42.dp).clearAndSetSemantics { contentDescription = text },
        contentAlignment = Alignment.CenterStart) {
        Text(text, Modifier.wrapContentHeight().offset(y = 3.dp), maxLines = 1, style = style)
    }
}

@Composable
fun Tiles(pal: Palette, onTile: (String) -> Unit) {
    Row(Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(pal.card)
        .padding(horizontal = 4.dp, vertical = 14.dp).testTag("tiles")) {
        val ctx = LocalContext.current
        val version = HomeTiles.version
        val lang = I18n.lang
        // Rebuilt when HomeTiles.version or the language changes. Enabled ids that have no entry
        // in ALL are dropped.
        val tiles = remember(version, lang) {
            HomeTiles.enabled(ctx).mapNotNull { id -> HomeTiles.ALL.firstOrNull { it.id == id } }
        }
        for (tile in tiles) {
            Column(Modifier.weight(1f).clip(RoundedCornerShape(12.dp))
                .clickable { onTile(tile.id) }
                .padding(vertical = 4.dp).testTag("tile:${tile.id}")
                .semantics(mergeDescendants = true) { role = Role.Button },
                horizontalAlignment = Alignment.CenterHorizontally) {
                Box(Modifier.size(52.dp).clip(RoundedCornerShape(15.6.dp)).background(TgTile.brush(tile.color)),
                    contentAlignment = Alignment.Center) {
                    val shape = tile.shape
                    // Icon choice in order: a solid glyph name derived from the shape, then the
                    // shape itself in white, then the tile's vector. If none of these exist, the
                    // box is left empty.
                    val solid = if (shape != null) TgTile.solidName(shape) else null
                    if (solid != null) {
                        SolidGlyph(solid, 34.dp)
                    } else if (shape != null) {
                        ShapeIcon(shape, 27.dp, Color.White, solid = true)
                    } else {
                        tile.vector?.let { Icon(it, null, Modifier.size(30.dp), tint = Color.White) }
                    }
                }
                Spacer(Modifier.height(8.dp))
                Text(tile.label, maxLines = 2, lineHeight = 16.sp, textAlign = TextAlign.Center,
                    style = txt(13f, 0f, 700, pal.fg))
            }
        }
    }
}

/**
 * The day's card: share button, two date lines, a divider, one PhaseCell per phase, and optional
 * midnight and last-third chips.
 */
@Composable
fun TimesCard(
    pal: Palette,
    view: DayView,
    place: City,
    on: Set<String>,
    onBell: (String) -> Unit,
    onShare: () -> Unit,
) {
    Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(20.dp, 20.dp, 20.dp, 20.dp)).background(pal.card)
        .padding(bottom = 12.dp).testTag("times")) {
        Row(Modifier.fillMaxWidth().padding(start = 6.dp, top = 6.dp, end = 14.dp),
            verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(44.dp).clip(CircleShape).clickable(onClick = onShare)
                .testTag("homeshare").semantics { role = Role.Button },
                contentAlignment = Alignment.Center) {
                ShapeIcon("share", 22.dp, pal.ac)
            }
            val date = view.date
            Text(Calendars.primaryLine(date),
                Modifier.weight(1f).testTag("homedate").semantics { heading() },
                style = txt(15.5f, 0f, 700, pal.fg))
            Text(Calendars.secondLine(date), Modifier.testTag("homehijri"),
                style = txt(13f, 0f, 500, pal.mute))
        }
        val sep = if (pal.dark) pal.mute.copy(alpha = 0.4f) else pal.line
        Canvas(Modifier.fillMaxWidth().padding(horizontal = 18.dp, vertical = 6.dp).height(1.5.dp)
            .testTag("timessep")) {
            drawLine(sep, Offset(0f, size.height / 2), Offset(size.width, size.height / 2), strokeWidth = size.height)
        }
        Row(Modifier.fillMaxWidth().padding(horizontal = 6.dp, vertical = 8.dp)
            .semantics { contentDescription = place.shown }) {
            // With more than six phases, the cells switch to compact fonts so they fit in one row.
            val compact = view.phases.size > 6
            for (phase in view.phases) {
                PhaseCell(pal, phase, Modifier.weight(1f),
                    if (phase.id in Adhan.IDS) phase.id in on else null,
                    compact, { onBell(phase.id) })
            }
        }
        // Each chip appears only when its time is non-null, and shows just the 12-hour time,
        // without AM or PM.
        val extras = listOfNotNull(
            view.midnight?.let { L("نیمه\u200cشب") to it },
            view.lastThird?.let { L("یک\u200cسوم آخر شب") to it },
        )
        if (extras.isNotEmpty()) {
            Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally)) {
                for ((label, t) in extras) {
                    Text("$label: ${to12(t).first}",
                        Modifier.clip(RoundedCornerShape(50)).background(pal.field)
                            .padding(horizontal = 12.dp, vertical = 5.dp).testTag("extra:$label"),
                        style = txt(13f, 0f, 500, pal.mute))
                }
            }
        }
    }
}

/**
 * Verse-of-the-day card. It renders page-font glyph words when possible and falls back to plain
 * text. It also updates the widget, and a tap opens the verse through onOpen.
 */
@Composable
fun VotdCard(
    pal: Palette,
    index: QuranIndex,
    model: HomeModel,
    date: Ymd,
    onOpen: (Int, Int) -> Unit,
) {
    val votd by model.votd.collectAsState()
    val amiri = rememberAmiri()
    Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(20.dp)).background(pal.card).testTag("votd")) {
        // Invisible heading for screen readers.
        Text(L("آیه روز"), Modifier.size(1.dp).semantics { heading() },
            style = txt(1f, 0f, 400, Color.Transparent))
        val state = votd
        if (state is Load.Ready) {
            val vd = state.value
            val fonts = model.fonts
            // Page-font glyph words, only once every page font is loaded and covers the glyphs.
            val words = remember(vd, fonts.size) {
                val segs = vd.segs
                when {
                    segs == null -> null
                    segs.any { fonts[it.page] == null } -> null
                    !segs.all { ReaderData.covers(fonts.getValue(it.page).second, it.glyphs) } -> null
                    else -> segs.flatMap { seg ->
                        val family = fonts.getValue(seg.page).first
                        seg.glyphs.split(' ').filter { it.isNotEmpty() }.map { it to family }
                    }
                }
            }
            val ctx = LocalContext.current
            val ref = Lf("سوره {0}، آیه {1}", index.surahs[vd.s - 1].name, num(vd.v))
            // Pushes the verse to the widget whenever the surah, verse or translation changes.
            LaunchedEffect(vd.s, vd.v, vd.tr) { VotdWidgetUpdate(ctx, date, vd, ref)() }
            Column(Modifier.fillMaxWidth().clickable { onOpen(vd.s, vd.v) }.testTag("votd:${vd.s}:${vd.v}")) {
                if (vd.occasion.isNotEmpty()) {
                    Text(vd.occasion,
                        Modifier.fillMaxWidth().padding(14.dp, 10.dp, 14.dp, 2.dp).testTag("votdocc"),
                        textAlign = TextAlign.Center, style = txt(13f, 0f, 700, pal.ac))
                }
                Box(Modifier.fillMaxWidth().background(pal.ac.copy(alpha = if (pal.dark) 0.12f else 0.08f))
                    .padding(horizontal = 14.dp, vertical = 12.dp)
                    .semantics { contentDescription = vd.text },
                    contentAlignment = Alignment.Center) {
                    if (words != null) {
                        GlyphWords(words, 25f, pal.fg, Modifier.testTag("votdglyph"))
                    } else {
                        // Plain-text fallback, using the rememberAmiri font once it has loaded and
                        // serif before that.
                        Text(vd.text, style = TextStyle(color = pal.fg, fontSize = 23.sp,
                            fontFamily = amiri.value ?: FontFamily.Serif, textAlign = TextAlign.Center,
                            textDirection = TextDirection.Rtl, lineHeight = 46.sp))
                    }
                }
                if (vd.tr.isNotEmpty()) {
                    Text(vd.tr,
                        Modifier.fillMaxWidth().padding(horizontal = 18.dp, vertical = 12.dp).testTag("votdtr"),
                        textAlign = TextAlign.Center, style = txt(14.5f, 27f, 400, pal.fg))
                }
                Box(Modifier.fillMaxWidth().height(0.5.dp).background(pal.line))
                Row(Modifier.fillMaxWidth().heightIn(min = 44.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(Lf("سوره {0}، آیه {1}", index.surahs[vd.s - 1].name, num(vd.v)),
                        Modifier.weight(1f).testTag("votdref"),
                        textAlign = TextAlign.Center, style = txt(13f, 0f, 700, pal.ac))
                    Box(Modifier.width(1.dp).height(22.dp).background(pal.line))
                    Text(if (vd.trName.isNotEmpty()) Lf("ترجمه {0}", vd.trName) else "",
                        Modifier.weight(1f),
                        textAlign = TextAlign.Center, style = txt(13f, 0f, 400, pal.mute))
                }
            }
        } else {
            Box(Modifier.fillMaxWidth().heightIn(min = 120.dp), contentAlignment = Alignment.Center) {
                // For any state other than ready, LoadBox is shown, and its retry reloads the
                // verse for the same date.
                LoadBox(votd, { model.loadVotd(date) }) { }
            }
        }
    }
}

/**
 * Saves [s] as the adhan settings held by [state]. Turning adhan on for the first time also asks,
 * through [ask], for the missing notification permission.
 */
fun setAdhan(ctx: Context, ask: (String) -> Any?, state: MutableState<AdhanSettings>, s: AdhanSettings) {
    // This is read before the state is overwritten. Reading it afterwards would always see the new
    // value and never detect the off-to-on change.
    val wasOff = state.value.on.isEmpty()
    state.value = s
    save(ctx, s)
    // Only the change from an empty set to a non-empty one triggers the request, so editing an
    // already active set never prompts again.
    if (wasOff && s.on.isNotEmpty() && Calendars.missingAdhan(ctx).contains("notify")) {
        ask("notify")
    }
}
