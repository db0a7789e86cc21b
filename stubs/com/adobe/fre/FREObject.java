// Stand-in for the Adobe AIR runtime's FREObject, holding an ActionScript String or Boolean value.
package com.adobe.fre;

public class FREObject {
    private final Object value;

    private FREObject(Object value) {
        this.value = value;
    }

    public static FREObject newObject(boolean value) {
        return new FREObject(value);
    }

    public static FREObject newObject(String value) {
        return new FREObject(value);
    }

    /** Throws when the object holds no string, as AIR does for a wrong type. */
    public String getAsString() {
        // A wrong type throws IllegalStateException in this stub, whereas AIR throws the checked
        // FRETypeMismatchException.
        if (!(value instanceof String)) {
            throw new IllegalStateException("FREObject holds no String: " + value);
        }
        return (String) value;
    }

    /** Throws when the object holds no boolean, as AIR does for a wrong type. */
    public boolean getAsBool() {
        if (!(value instanceof Boolean)) {
            throw new IllegalStateException("FREObject holds no Boolean: " + value);
        }
        return (Boolean) value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
