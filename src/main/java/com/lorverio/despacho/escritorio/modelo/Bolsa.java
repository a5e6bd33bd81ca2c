/*
 * Maps one row of the Bolsa table through OrmLite, keyed by a database-generated id, with a
 * numeric code and three text columns named by public constants.
 */
package com.lorverio.despacho.escritorio.modelo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Bolsa {
	public static final String ID_BOLSA = "id_bolsa";
	public static final String CODIGO_BOLSA = "cod_bolsa";
	public static final String DESCRIPCION_BOLSA = "desc_bolsa";
	public static final String DESCRIPCION_ZONA = "desc_zona";
	public static final String LINEA_BANDERA = "linea_bandera";

	/**
	 * Assigned by the database on insert. An object made with the four-argument constructor keeps
	 * 0 here until the DAO's create stores the generated value back into it.
	 */
	@DatabaseField(columnName = ID_BOLSA, generatedId = true)
	private int idBolsa;
	/**
	 * Not unique, so several rows may share one code and only idBolsa tells them apart.
	 */
	@DatabaseField(columnName = CODIGO_BOLSA)
	private int codBolsa;
	@DatabaseField(columnName = DESCRIPCION_BOLSA)
	private String descBolsa;
	@DatabaseField(columnName = DESCRIPCION_ZONA)
	private String descZona;
	@DatabaseField(columnName = LINEA_BANDERA)
	private String lineaBandera;

	/**
	 * Needed by OrmLite to build the objects it reads from the table.
	 */
	public Bolsa() {
	}

	public Bolsa(int codBolsa, String descBolsa, String descZona, String lineaBandera){
		this.codBolsa = codBolsa;
		this.descBolsa = descBolsa;
		this.descZona = descZona;
		this.lineaBandera = lineaBandera;
	}

	public int getIdBolsa() {
		return idBolsa;
	}

	public void setIdBolsa(int idBolsa) {
		this.idBolsa = idBolsa;
	}

	public int getCodBolsa() {
		return codBolsa;
	}

	public void setCodBolsa(int codBolsa) {
		this.codBolsa = codBolsa;
	}

	public String getDescBolsa() {
		return descBolsa;
	}

	public void setDescBolsa(String descBolsa) {
		this.descBolsa = descBolsa;
	}

	public String getDescZona() {
		return descZona;
	}

	public void setDescZona(String descZona) {
		this.descZona = descZona;
	}

	public String getLineaBandera() {
		return lineaBandera;
	}

	public void setLineaBandera(String lineaBandera) {
		this.lineaBandera = lineaBandera;
	}
}
