package telemetry;

/** Stand-in for a type of an unidentified error-reporting SDK that telemetry.Scope and Transport name (not served here); nothing calls a member of it. */
public interface DataCategory {
}
