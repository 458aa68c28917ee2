/*
 * Measurable wrapper around one public int, read back through getValue.
 */
package app.style;

public class IntValueHolder implements Measurable{

    public int value;

    public int getValue() {
        return value;
    }



}
