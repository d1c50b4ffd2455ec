package com.quavizo.app.h;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;

import com.quavizo.app.utils.i.ResourceUtils;

import java.util.TimeZone;

/** Launch reminders in the device's calendar (CalendarContract): an event at time (seconds) alerting 10 minutes before. */
public class CalendarReminder {

    public void add(Activity activity, String title, String description, long time) {
        ContentResolver resolver = activity.getContentResolver();
        ContentValues event = new ContentValues();
        event.put(Events.CALENDAR_ID, calendarId(resolver));
        event.put(Events.TITLE, title);
        event.put(Events.DESCRIPTION, description);
        event.put(Events.DTSTART, time * 1000);
        event.put(Events.DTEND, time * 1000 + 3600000);
        event.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        long eventId = ContentUris.parseId(resolver.insert(Events.CONTENT_URI, event));
        ContentValues reminder = new ContentValues();
        reminder.put(Reminders.EVENT_ID, eventId);
        reminder.put(Reminders.MINUTES, 10);
        reminder.put(Reminders.METHOD, Reminders.METHOD_ALERT);
        resolver.insert(Reminders.CONTENT_URI, reminder);
    }

    /** Removes the events with this title. */
    public void remove(Activity activity, String title) {
        activity.getContentResolver().delete(Events.CONTENT_URI, Events.TITLE + "=?", new String[]{title});
    }

    /** The first calendar, or a new local one. */
    private long calendarId(ContentResolver resolver) {
        try (Cursor cursor = resolver.query(Calendars.CONTENT_URI, new String[]{Calendars._ID}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        String name = ResourceUtils.getAppName();
        ContentValues calendar = new ContentValues();
        calendar.put(Calendars.ACCOUNT_NAME, name);
        calendar.put(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        calendar.put(Calendars.NAME, name);
        calendar.put(Calendars.CALENDAR_DISPLAY_NAME, name);
        calendar.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER);
        calendar.put(Calendars.OWNER_ACCOUNT, name);
        calendar.put(Calendars.VISIBLE, 1);
        return ContentUris.parseId(resolver.insert(Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(Calendars.ACCOUNT_NAME, name)
                .appendQueryParameter(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL).build(), calendar));
    }
}
