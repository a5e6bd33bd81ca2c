// Stand-in for ksoap2 (see org.ksoap2.SoapEnvelope): an element with named properties, in order.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

    final String namespace;
    final String name;
    final List<String> nombres = new ArrayList<>();
    final List<Object> valores = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        nombres.add(name);
        valores.add(value);
        return this;
    }

    public Object getProperty(int index) {
        return valores.get(index);
    }

    public int getPropertyCount() {
        return valores.size();
    }

    /**
     * As ksoap2 writes it: an element without content reads "anyType{}".
     */
    @Override
    public String toString() {
        StringBuilder texto = new StringBuilder(name).append('{');
        for (int i = 0; i < valores.size(); i++)
            texto.append(nombres.get(i)).append('=').append(valores.get(i)).append("; ");
        return texto.append('}').toString();
    }
}
