/*
 * Maps one row of the Coche table through OrmLite: a numeric code and a text description.
 */
package com.lorverio.despacho.escritorio.modelo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Coche {
	public static final String CODIGO_COCHE = "cod_coche";
	public static final String DESCRIPCION_COCHE = "desc_coche";

	/**
	 * The unique constraint makes inserting a second row with an existing code fail with an
	 * SQLException. This column is not the id, so id-based DAO calls don't apply.
	 */
	@DatabaseField(columnName = CODIGO_COCHE, unique = true)
	private int codCoche;
	@DatabaseField(columnName = DESCRIPCION_COCHE)
	private String descCoche;

	public Coche() {
	}

	public Coche(int codCoche, String descCoche){
		this.codCoche = codCoche;
		this.descCoche = descCoche;
	}

	public int getCodCoche() {
		return codCoche;
	}

	public void setCodCoche(int codCoche) {
		this.codCoche = codCoche;
	}

	public String getDescCoche() {
		return descCoche;
	}

	public void setDescCoche(String descCoche) {
		this.descCoche = descCoche;
	}	
}
