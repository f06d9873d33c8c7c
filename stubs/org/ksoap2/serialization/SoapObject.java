/* Stand-in for ksoap2-android's SoapObject (not served here): a request, or a reply element with
   child elements, as an ordered list of named properties. */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    private final String namespace;
    private final String name;
    private final List<String> names = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    public int getPropertyCount() {
        return values.size();
    }

    public Object getProperty(int index) {
        return values.get(index);
    }

    public String getPropertyName(int index) {
        return names.get(index);
    }

    /** The first property with this name; throws when there is none. */
    public Object getProperty(String name) {
        int index = names.indexOf(name);
        if (index < 0) {
            throw new RuntimeException("illegal property: " + name);
        }
        return values.get(index);
    }

    /** The text of the first property with this name; empty when there is none or it is null. */
    public String getPropertySafelyAsString(String name) {
        int index = names.indexOf(name);
        return index < 0 || values.get(index) == null ? "" : values.get(index).toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name).append('{');
        for (int i = 0; i < values.size(); i++) {
            sb.append(names.get(i)).append('=').append(values.get(i)).append("; ");
        }
        return sb.append('}').toString();
    }
}
