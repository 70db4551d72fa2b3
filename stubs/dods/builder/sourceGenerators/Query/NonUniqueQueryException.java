/*
 * Stand-in for the generated code's error for a query that found more than one object.
 */
package dods.builder.sourceGenerators.Query;

public class NonUniqueQueryException extends Exception {

    public NonUniqueQueryException(String message) {
        super(message);
    }
}
