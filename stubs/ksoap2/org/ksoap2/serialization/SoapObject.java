/*
 * Stand-in for ksoap2-android's SoapObject (ksoap2 is not served by the package registry).
 * Request side: a method element with its properties in call order. Reply side: the <Method>Response
 * element; each child is a String (a leaf with text), an empty SoapObject "anyType" (an empty
 * element, printed "anyType{}"), a nested SoapObject (an element with children) or null (nil).
 */
package org.ksoap2.serialization;

import java.util.ArrayList;

public class SoapObject {
    private final String namespace;
    private final String name;
    final ArrayList<String> numeProprietati = new ArrayList<>();
    final ArrayList<Object> valoriProprietati = new ArrayList<>();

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
        numeProprietati.add(name);
        valoriProprietati.add(value);
        return this;
    }

    /** The first property with this name; throws when there is none. */
    public Object getProperty(String name) {
        int index = numeProprietati.indexOf(name);
        if (index < 0)
            throw new RuntimeException("illegal property: " + name);
        return valoriProprietati.get(index);
    }

    public String getPropertyAsString(String name) {
        Object valoare = getProperty(name);
        return valoare == null ? null : valoare.toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name).append('{');
        for (int i = 0; i < numeProprietati.size(); i++)
            sb.append(numeProprietati.get(i)).append('=').append(valoriProprietati.get(i)).append("; ");
        return sb.append('}').toString();
    }
}
