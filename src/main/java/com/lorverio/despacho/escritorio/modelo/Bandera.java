/*
 * Maps one row of the Bandera table through OrmLite, with int and text columns whose names are
 * public constants for use in queries. No field is marked as the id, so OrmLite calls that work by
 * id, such as queryForId, update or deleteById, can't be used on this table even though the helper
 * types its DAO with Integer.
 */
package com.lorverio.despacho.escritorio.modelo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Bandera {
	public static final String CODIGO_BANDERA = "cod_bandera";
	public static final String DESCRIPCION_BANDERA = "desc_bandera";
	public static final String CODIGO_VISTA_ORIGINAL = "cod_vista_original";
	public static final String CODIGO_BANDERA_ORIGINAL = "cod_bandera_original";
	
	@DatabaseField(columnName = CODIGO_BANDERA)
	private int codBandera;
	@DatabaseField(columnName = DESCRIPCION_BANDERA)
	private String descBandera;
	@DatabaseField(columnName = CODIGO_VISTA_ORIGINAL)
	private int codVistaOriginal;
	@DatabaseField(columnName = CODIGO_BANDERA_ORIGINAL)
	private int codBanderaOriginal;

	/**
	 * OrmLite uses this no-argument constructor to build each object it reads back from the table.
	 */
	public Bandera() {
	}

	public Bandera(int codBandera, String descBandera, int codVistaOriginal, int codBanderaOriginal) {
		this.codBandera = codBandera;
		this.descBandera = descBandera;
		this.codVistaOriginal = codVistaOriginal;
		this.codBanderaOriginal = codBanderaOriginal;
	}

	public int getCodBandera() {
		return codBandera;
	}

	public void setCodBandera(int codBandera) {
		this.codBandera = codBandera;
	}

	public String getDescBandera() {
		return descBandera;
	}

	public void setDescBandera(String descBandera) {
		this.descBandera = descBandera;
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
}
