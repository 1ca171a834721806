/*
 * Unchecked exception that subclasses NullPointerException, with an optional message.
 */
package de.garvetix.uni.cebitec.gi.roge.model.random;

public class ChooserException extends NullPointerException {

    public ChooserException() {}

    public ChooserException(String string) {
        super(string);
    }
}
