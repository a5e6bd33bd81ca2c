/*
 * Maps one row of the Chofer table through OrmLite: a numeric code and a text description.
 */
package com.lorverio.despacho.escritorio.modelo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Chofer {
	public static final String CODIGO_CHOFER = "cod_chofer";
	public static final String DESCRIPCION_CHOFER = "desc_chofer";

	/**
	 * The unique constraint makes inserting a second row with an existing code fail with an
	 * SQLException. This column is not the id, so id-based DAO calls don't apply.
	 */
	@DatabaseField(columnName = CODIGO_CHOFER, unique = true)
	private int codChofer;
	@DatabaseField(columnName = DESCRIPCION_CHOFER)
	private String descChofer;

	public Chofer() {
	}

	public Chofer(int codChofer, String descChofer){
		this.codChofer = codChofer;
		this.descChofer = descChofer;
	}

	public int getCodChofer() {
		return codChofer;
	}

	public void setCodChofer(int codChofer) {
		this.codChofer = codChofer;
	}

	public String getDescChofer() {
		return descChofer;
	}

	public void setDescChofer(String descChofer) {
		this.descChofer = descChofer;
	}
}
