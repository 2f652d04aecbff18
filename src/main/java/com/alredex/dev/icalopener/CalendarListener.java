package com.alredex.dev.icalopener;

/**
 * Told how a calendar sync went.
 */
public interface CalendarListener {
    /**
     * The events of calendar calName were handed on for syncing for componentName; syncSuccess
     * tells whether that worked.
     */
    void notify(String calName, String componentName, boolean syncSuccess);

    /**
     * The calendar stored under idx is no longer to be synced.
     */
    void notify(String idx);
}
