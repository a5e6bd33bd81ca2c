/*
 * Maps one time range to an ORMLite table with a key generated by the database, three codes whose
 * column names end in "original", and a start and end time. Each time is kept both as a String and
 * as an int. Nothing in the class ties each String to its int twin, so whoever builds or edits a
 * range sets both values. CODIGO_VISTA_ORIGINAL is the same string Vista uses for its unique code
 * column.
 */
package com.lorverio.despacho.escritorio.modelo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class RangoHorario {

    public static final String ID_RANGO_HORARIO = "id_rango_horario";
    public static final String CODIGO_BANDERA_ORIGINAL = "cod_bandera_original";
    public static final String CODIGO_VISTA_ORIGINAL = "cod_vista_original";
    public static final String HORA_DESDE = "hora_desde";
    public static final String HORA_HASTA = "hora_hasta";
    public static final String CODIGO_DISTRIBUCION_ORIGINAL = "cod_distribucion_original";
    public static final String HORA_DESDE_INT = "hora_desde_int";
    public static final String HORA_HASTA_INT = "hora_hasta_int";

    /**
     * generatedId lets the database assign the key on insert, and ORMLite then writes it back into
     * this field. Objects built with the seven-argument constructor therefore read 0 here until
     * they are created in the table.
     */
    @DatabaseField(generatedId = true, columnName = ID_RANGO_HORARIO)
    private int idRangoHorario;

    @DatabaseField(columnName = CODIGO_VISTA_ORIGINAL)
    private int codVistaOriginal;

    @DatabaseField(columnName = CODIGO_BANDERA_ORIGINAL)
    private int codBanderaOriginal;

    /**
     * The start time is stored twice, here as text and in horaDesdeInt as a number. Each setter
     * changes only its own field, so editing one leaves the other as it was.
     */
    @DatabaseField(columnName = HORA_DESDE)
    private String horaDesde;

    @DatabaseField(columnName = HORA_HASTA)
    private String horaHasta;

    @DatabaseField(columnName = CODIGO_DISTRIBUCION_ORIGINAL)
    private int codDistribucionOriginal;

    @DatabaseField(columnName = HORA_DESDE_INT)
    private int horaDesdeInt;

    @DatabaseField(columnName = HORA_HASTA_INT)
    private int horaHastaInt;

    public RangoHorario() {
        //Model primary
    }

    /**
     * Takes every column except the id, which is left to the database to assign.
     */
    public RangoHorario(int codVistaOriginal, int codBanderaOriginal, String horaDesde, String horaHasta,
                        int codDistribucionOriginal, int horaDesdeInt, int horaHastaInt) {
        this.codVistaOriginal = codVistaOriginal;
        this.codBanderaOriginal = codBanderaOriginal;
        this.horaDesde = horaDesde;
        this.horaHasta = horaHasta;
        this.codDistribucionOriginal = codDistribucionOriginal;
        this.horaDesdeInt = horaDesdeInt;
        this.horaHastaInt = horaHastaInt;
    }

    public int getIdRangoHorario() {
        return idRangoHorario;
    }

    public void setIdRangoHorario(int idRangoHorario) {
        this.idRangoHorario = idRangoHorario;
    }

    public int getCodVistaOriginal() {
        return codVistaOriginal;
    }

    public void setCodVistaOriginal(int codVistaOriginal) {
        this.codVistaOriginal = codVistaOriginal;
    }

    public int getCodBanderaOriginal() {
        return codBanderaOriginal;
    }

    public void setCodBanderaOriginal(int codBanderaOriginal) {
        this.codBanderaOriginal = codBanderaOriginal;
    }

    public int getCodDistribucionOriginal() {
        return codDistribucionOriginal;
    }

    public void setCodDistribucionOriginal(int codDistribucionOriginal) {
        this.codDistribucionOriginal = codDistribucionOriginal;
    }

    public String getHoraDesde() {
        return horaDesde;
    }

    public void setHoraDesde(String horaDesde) {
        this.horaDesde = horaDesde;
    }

    public String getHoraHasta() {
        return horaHasta;
    }

    public void setHoraHasta(String horaHasta) {
        this.horaHasta = horaHasta;
    }

    public int getHoraDesdeInt() {
        return horaDesdeInt;
    }

    public void setHoraDesdeInt(int horaDesdeInt) {
        this.horaDesdeInt = horaDesdeInt;
    }

    public int getHoraHastaInt() {
        return horaHastaInt;
    }

    public void setHoraHastaInt(int horaHastaInt) {
        this.horaHastaInt = horaHastaInt;
    }
}
