/* Stand-in for ksoap2-android's SoapPrimitive (not served here): a reply element holding text;
   toString() is that text. */
package org.ksoap2.serialization;

public class SoapPrimitive {
    private final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
