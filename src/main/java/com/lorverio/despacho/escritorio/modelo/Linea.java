/*
 * Maps a line record, a unique code plus a description, to an ORMLite table named after the class.
 * CODIGO_LINEA is the same column string that Horario uses for its line code.
 */
package com.lorverio.despacho.escritorio.modelo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Linea {
    public final static String CODIGO_LINEA = "cod_linea";
    public final static String DESCRIPCION_LINEA = "desc_linea";

    /**
     * A table created from these annotations refuses two rows with the same line code.
     */
    @DatabaseField(columnName = CODIGO_LINEA, unique = true)
    private int codLinea;

    @DatabaseField(columnName = DESCRIPCION_LINEA)
    private String descLinea;

    public Linea() {
        //Model primary
    }

    public Linea(int codigoLinea, String descripcionLinea) {
        this.codLinea = codigoLinea;
        this.descLinea = descripcionLinea;
    }

    public int getCodLinea() {
        return codLinea;
    }

    public void setCodLinea(int codLinea) {
        this.codLinea = codLinea;
    }

    public String getDescLinea() {
        return descLinea;
    }

    public void setDescLinea(String descLinea) {
        this.descLinea = descLinea;
    }
}
