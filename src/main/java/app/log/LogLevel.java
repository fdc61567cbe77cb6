/*
 * Five log levels; ordinal 0 is ERROR and ordinal 4 is TRACE.
 */
package app.log;

public enum LogLevel { ERROR, WARN, INFO, DEBUG, TRACE }
