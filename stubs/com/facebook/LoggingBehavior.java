package com.facebook;

/**
 * Stand-in for the Facebook SDK's logging behaviors: the one the code names.
 */
public enum LoggingBehavior {
    APP_EVENTS
}
