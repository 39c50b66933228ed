/*
 * Enumerates two prompt kinds: a general prompt and a push opt-in.
 */
package app.display;

public enum PromptType {
	GENERAL,
	PUSH_OPT_IN
}
