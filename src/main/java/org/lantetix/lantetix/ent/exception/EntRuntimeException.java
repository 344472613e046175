/*
 * Unchecked exception with a message-only constructor and a message-plus-cause constructor,
 * matching the checked exception of this package.
 */
package org.lantetix.lantetix.ent.exception;

public class EntRuntimeException extends RuntimeException {

    public EntRuntimeException(String message) {
        super(message);
    }

    public EntRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

}
