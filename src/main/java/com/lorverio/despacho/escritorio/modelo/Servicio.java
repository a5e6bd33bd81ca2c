/*
 * Maps a service record to an ORMLite table: a unique service code, its description and the
 * schedule code it refers to. The schedule code is stored under the same "cod_horario" column
 * string that Horario uses for its own unique code.
 */
package com.lorverio.despacho.escritorio.modelo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Servicio {

    public final static String DESCRIPCION_SERVICIO = "desc_servicio";
    public final static String CODIGO_SERVICIO = "cod_servicio";
    public final static String CODIGO_HORARIO = "cod_horario";

    /**
     * unique makes a table created from these annotations reject a second service with the same
     * code.
     */
    @DatabaseField(columnName = CODIGO_SERVICIO, unique = true)
    private int codServicio;

    @DatabaseField(columnName = DESCRIPCION_SERVICIO)
    private String descServicio;

    @DatabaseField(columnName = CODIGO_HORARIO)
    private int codHorario;

    /**
     * ORMLite creates the objects for rows read back through this constructor, so it has to
     * remain.
     */
    public Servicio() {
        //Model primary
    }

    public Servicio(int codServicio, String descServicio, int codHorario) {
        this.codServicio = codServicio;
        this.descServicio = descServicio;
        this.codHorario = codHorario;
    }

    public int getCodServicio() {
        return codServicio;
    }

    public void setCodServicio(int codServicio) {
        this.codServicio = codServicio;
    }

    public String getDescServicio() {
        return descServicio;
    }

    public void setDescServicio(String descServicio) {
        this.descServicio = descServicio;
    }

    public int getCodHorario() {
        return codHorario;
    }

    public void setCodHorario(int codHorario) {
        this.codHorario = codHorario;
    }
}
