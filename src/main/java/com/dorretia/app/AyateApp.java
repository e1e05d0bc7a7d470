package com.dorretia.app;

import android.app.Application;

import com.dorretia.app.aquid.AquidClient;
import com.dorretia.app.calendar.CalendarStore;
import com.dorretia.app.contacts.ContactsStore;
import com.dorretia.app.data.NetUsage;
import com.dorretia.app.home.Stars;
import com.dorretia.app.khatm.KhatmNav;
import com.dorretia.app.khatm.KhatmRemind;
import com.dorretia.app.notice.Notices;
import com.dorretia.app.reader.QuranZoom;
import com.dorretia.app.reader.VerseButtons;
import com.dorretia.app.reader.VerseSearch;
import com.dorretia.app.remind.RemindStore;
import com.dorretia.app.settings.SettingsNav;
import com.dorretia.app.ui.Celebrate;
import com.dorretia.app.ui.I18n;
import com.dorretia.app.update.AppUpdate;

import java.util.Iterator;

import kotlin.collections.CollectionsKt;

/**
 * The process-wide Application. It registers the crash handler, hands the
 * application instance to NetUsage, initialises the app-wide singletons and
 * gives Celebrate its SharedPreferences.
 */
@SuppressWarnings({"all", "this-escape"})
public final class AyateApp extends Application {

    @Override
    public final void onCreate() {
        super.onCreate();
        // Read the current default handler before replacing it, so CrashHandler is given the
        // earlier one; reading it afterwards would return CrashHandler itself.
        Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, defaultUncaughtExceptionHandler));
        // Set before the singletons below are touched, so any of them that reads NetUsage.app
        // while initialising finds it set.
        NetUsage.app = this;
        // Touch each singleton so it is initialised at startup.
        Iterator iterator = CollectionsKt.listOf(RemindStore.INSTANCE, Celebrate.INSTANCE, I18n.INSTANCE,
                Notices.INSTANCE, CalendarStore.INSTANCE, KhatmNav.INSTANCE, KhatmRemind.INSTANCE, AppUpdate.INSTANCE,
                AquidClient.INSTANCE, VerseSearch.INSTANCE, ContactsStore.INSTANCE, SettingsNav.INSTANCE,
                Stars.INSTANCE, QuranZoom.INSTANCE, VerseButtons.INSTANCE).iterator();
        while (iterator.hasNext()) {
            // The result is discarded. Reading each INSTANCE above is what makes its class
            // initialise.
            iterator.next().hashCode();
        }
        // Set after Celebrate has initialised, so nothing in its static setup can see prefs. Mode
        // 0 is Context.MODE_PRIVATE.
        Celebrate.prefs = getApplicationContext().getSharedPreferences("ayate", 0);
    }

    // Android creates the Application by reflection, so a public no-argument constructor is
    // required.
    public AyateApp() {
        super();
    }
}
