/*
 * Maps a view record to an ORMLite table: a description, a schedule code under the same
 * "cod_horario" column string as Horario and Servicio, and a unique code. RangoHorario repeats
 * that unique code's column name in its own CODIGO_VISTA_ORIGINAL.
 */
package com.lorverio.despacho.escritorio.modelo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Vista {
    public final static String DESCRIPCION_VISTA = "desc_vista";
    public final static String CODIGO_VISTA_ORIGINAL = "cod_vista_original";
    public final static String CODIGO_HORARIO = "cod_horario";

    @DatabaseField(columnName = DESCRIPCION_VISTA)
    private String descVista;

    @DatabaseField(columnName = CODIGO_HORARIO)
    private int codHorario;

    /**
     * The unique column here is cod_vista_original, not the schedule code, so several views may
     * share one schedule code while each original view code appears only once.
     */
    @DatabaseField(columnName = CODIGO_VISTA_ORIGINAL, unique = true)
    private int codVistaOriginal;

    public Vista() {
        //Model primary
    }

    public Vista(String descVista, int codHorario, int codVistaOriginal) {
        this.descVista = descVista;
        this.codHorario = codHorario;
        this.codVistaOriginal = codVistaOriginal;
    }

    public String getDescVista() {
        return descVista;
    }

    public void setDescVista(String descVista) {
        this.descVista = descVista;
    }

    public int getCodHorario() {
        return codHorario;
    }

    public void setCodHorario(int codHorario) {
        this.codHorario = codHorario;
    }

    public int getCodVistaOriginal() {
        return codVistaOriginal;
    }

    public void setCodVistaOriginal(int codVistaOriginal) {
        this.codVistaOriginal = codVistaOriginal;
    }
}
