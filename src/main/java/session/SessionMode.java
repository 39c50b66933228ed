/*
 * Declares an enum of three constants, with no fields or methods.
 */
package session;

public enum SessionMode {
    Continuous,
    OncePerSession,
    ContinuousPerSession
}
