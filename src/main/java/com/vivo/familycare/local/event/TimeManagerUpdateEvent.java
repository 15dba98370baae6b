package com.vivo.familycare.local.event;

/**
 * Posted on the event bus when the time manager's data changed and its screens should reload.
 */
public class TimeManagerUpdateEvent {
}
