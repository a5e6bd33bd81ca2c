/*
 * Holds one row of an ORMLite table describing a distribution: a description, an int
 * duracionMediaVuelta, four int codes suffixed Original and a detail string. The fields are only
 * stored and read back, and getDescripcionAmpliada is the one derived value, joining description
 * and duration for display.
 */
package com.lorverio.despacho.escritorio.modelo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * No field is marked id or generatedId, so ORMLite's id-based DAO operations such as queryForId,
 * update(T) and delete(T) cannot be used on this table. Rows have to be found by querying column
 * values such as the Original codes.
 */
@DatabaseTable
public class DistribucionHoraria {

    public static final String DESCRIPCION_DISTRIBUCION = "desc_distribucion";
    public static final String DURACION_MEDIA_VUELTA = "duracion_media_vuelta";
    public static final String CODIGO_VISTA_ORIGINAL = "cod_vista_original";
    public static final String CODIGO_BANDERA_ORIGINAL = "cod_bandera_original";
    public static final String CODIGO_DISTRIBUCION_ORIGINAL = "cod_distribucion_original";
    public static final String CODIGO_TIPO_DISTRIBUCION_ORIGINAL = "cod_tipo_distribucion_original";
    public static final String STRING_DETALLE_DISTRIBUCION_HORARIA = "string_detalle_distribucion_horaria";


    @DatabaseField(columnName = DESCRIPCION_DISTRIBUCION)
    private String descDistribucion;
    @DatabaseField(columnName = DURACION_MEDIA_VUELTA)
    private int duracionMediaVuelta;
    @DatabaseField(columnName = CODIGO_VISTA_ORIGINAL)
    private int codVistaOriginal;
    @DatabaseField(columnName = CODIGO_BANDERA_ORIGINAL)
    private int codBanderaOriginal;
    @DatabaseField(columnName = CODIGO_DISTRIBUCION_ORIGINAL)
    private int codDistribucionOriginal;
    @DatabaseField(columnName = CODIGO_TIPO_DISTRIBUCION_ORIGINAL)
    private int codTipoDistribucionOriginal;
    @DatabaseField(columnName = STRING_DETALLE_DISTRIBUCION_HORARIA)
    private String stringDetalleDistribucionHoraria;

    /**
     * ORMLite needs this no-argument constructor to create objects for the rows it reads before
     * filling their fields by reflection.
     */
    public DistribucionHoraria() {
    }

    /**
     * Takes all seven persisted fields; with four adjacent int codes, swapped arguments compile
     * without error.
     */
    public DistribucionHoraria(String descDistribucion, int duracionMediaVuelta, int codVistaOriginal,
                               int codBanderaOriginal, int codDistribucionOriginal, int codTipoDistribucionOriginal,
                               String stringDetalleDistribucionHoraria) {
        this.descDistribucion = descDistribucion;
        this.duracionMediaVuelta = duracionMediaVuelta;
        this.codVistaOriginal = codVistaOriginal;
        this.codBanderaOriginal = codBanderaOriginal;
        this.codDistribucionOriginal = codDistribucionOriginal;
        this.codTipoDistribucionOriginal = codTipoDistribucionOriginal;
        this.stringDetalleDistribucionHoraria = stringDetalleDistribucionHoraria;
    }

    public String getDescDistribucion() {
        return descDistribucion;
    }

    public void setDescDistribucion(String descDistribucion) {
        this.descDistribucion = descDistribucion;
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

    /**
     * The unit of the duration is not recorded here; the value is whatever int the caller stored,
     * and 0 when unset.
     */
    public int getDuracionMediaVuelta() {
        return duracionMediaVuelta;
    }

    public void setDuracionMediaVuelta(int duracionMediaVuelta) {
        this.duracionMediaVuelta = duracionMediaVuelta;
    }

    public int getCodTipoDistribucionOriginal() {
        return codTipoDistribucionOriginal;
    }

    public void setCodTipoDistribucionOriginal(int codTipoDistribucionOriginal) {
        this.codTipoDistribucionOriginal = codTipoDistribucionOriginal;
    }

    public int getCodDistribucionOriginal() {
        return codDistribucionOriginal;
    }

    public void setCodDistribucionOriginal(int codDistribucionOriginal) {
        this.codDistribucionOriginal = codDistribucionOriginal;
    }

    public String getStringDetalleDistribucionHoraria() {
        return stringDetalleDistribucionHoraria;
    }

    public void setStringDetalleDistribucionHoraria(String stringDetalleDistribucionHoraria) {
        this.stringDetalleDistribucionHoraria = stringDetalleDistribucionHoraria;
    }

    /**
     * Joins the description, a literal " - " and the duration: with descDistribucion "Normal" and
     * duracionMediaVuelta 45 the result is "Normal - 45". A null description is not guarded, and
     * Java string concatenation turns it into the text "null", giving "null - 45"; String.valueOf
     * on an int never returns null.
     */
    public String getDescripcionAmpliada() {
        return this.descDistribucion + " - " + String.valueOf(this.duracionMediaVuelta);
    }
}
