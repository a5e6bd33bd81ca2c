package com.lorverio.despacho.escritorio.utilesinterface;

/**
 * One row of a server list: a code and the description that the row shows.
 */
public class Simple {

    private int codigo;
    private String descripcion;

    public Simple(int codigo, String descripcion) {
        this.codigo = codigo;
        this.descripcion = descripcion;
    }

    public String getDescripcion() {
        return descripcion;
    }
}
