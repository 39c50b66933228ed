package actions2;

/**
 * An invalid or missing action argument; its message already starts with "ERROR - ".
 */
public class ArgumentException extends Exception {

    public ArgumentException(String message) {
        super(message);
    }
}
