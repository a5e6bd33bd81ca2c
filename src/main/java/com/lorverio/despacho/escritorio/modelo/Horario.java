/*
 * Maps one schedule row to an ORMLite table named after the class. Each row holds its own unique
 * code, a description, the code of the line it belongs to and a second code stored beside it. The
 * public constants are the column names, so queries can name columns without repeating literals.
 * The "cod_linea" and "cod_horario" strings equal the ones used in Linea, Servicio and Vista.
 */
package com.lorverio.despacho.escritorio.modelo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Horario {

    public static final String DESCRIPCION_HORARIO = "desc_horario";
    public static final String CODIGO_HORARIO_ORIGINAL = "cod_horario_original";
    public static final String CODIGO_HORARIO = "cod_horario";
    public static final String CODIGO_LINEA = "cod_linea";

    /**
     * With unique set, a table created from these annotations rejects a second row with the same
     * schedule code.
     */
    @DatabaseField(columnName = CODIGO_HORARIO, unique = true)
    private int codHorario;

    @DatabaseField(columnName = DESCRIPCION_HORARIO)
    private String descHorario;

    @DatabaseField(columnName = CODIGO_LINEA)
    private int codLinea;

    @DatabaseField(columnName = CODIGO_HORARIO_ORIGINAL)
    private int codHorarioOriginal;


    /**
     * ORMLite builds objects for rows it reads through this no-argument constructor and then fills
     * the fields itself, so the constructor must stay.
     */
    public Horario(){
        //Model primary
    }

    public Horario(int codHorario, String descHorario, int codLinea, int codHorarioOriginal) {
        this.codHorario = codHorario;
        this.descHorario = descHorario;
        this.codLinea = codLinea;
        this.codHorarioOriginal = codHorarioOriginal;
    }

    public int getCodHorario() {
        return codHorario;
    }

    public void setCodHorario(int codHorario) {
        this.codHorario = codHorario;
    }

    public String getDescHorario() {
        return descHorario;
    }

    public void setDescHorario(String descHorario) {
        this.descHorario = descHorario;
    }

    public int getCodLinea() {
        return codLinea;
    }

    public void setCodLinea(int codLinea) {
        this.codLinea = codLinea;
    }

    public int getCodHorarioOriginal() {
        return codHorarioOriginal;
    }

    public void setCodHorarioOriginal(int codHorarioOriginal) {
        this.codHorarioOriginal = codHorarioOriginal;
    }
}
