/*
 * Stand-in for the generated code's data object error.
 */
package dods.builder.sourceGenerators.Query;

public class DataObjectException extends Exception {

    public DataObjectException(String message) {
        super(message);
    }

    public DataObjectException(String message, Throwable cause) {
        super(message, cause);
    }
}
