/*
 * message stays null when the error body does not contain it.
 */
package sdk.core;

/**
 * The body of a server error; its message names what was wrong.
 */
public class ServerErrorBody {
    private String message;

    public String getMessage() {
        return message;
    }
}
