package core

/**
 * Start-up marker handed to the stored-data upgrade steps.
 */
class LogConfiguration
