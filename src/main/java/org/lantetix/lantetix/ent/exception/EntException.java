/*
 * Checked exception with a message and an optional cause; the catalog manager throws it when class
 * lookup or proxy creation fails.
 */
package org.lantetix.lantetix.ent.exception;

public class EntException extends Exception {

    public EntException(String message) {
        super(message);
    }

    public EntException(String message, Throwable cause) {
        super(message, cause);
    }

}
