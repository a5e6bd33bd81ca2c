/*
 * Maps one row of an ORMLite-managed table to a plain, mutable Java object. ORMLite reads the
 * @DatabaseField annotations on the private fields to build the columns, and the public String
 * constants spell out each column name once so that query code can reuse the same literals.
 * Besides a generated integer key, the row pairs numeric codes with their display text for vista,
 * vehiculo, chofer and servicio. It then holds two parallel halves, ida and vuelta, each with its
 * own bandera, distribution, start and end times, duration and media-vuelta window. The getters,
 * setters and constructors only store and read values; nothing is validated or derived.
 */
package com.lorverio.despacho.escritorio.modelo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * No tableName is given, so ORMLite derives the table name from the class name; renaming the class
 * points the mapping at a different table unless a name is added here.
 */
@DatabaseTable
public class Despacho {

    /**
     * The SQL column name is each constant's value, not its identifier. Changing a value renames
     * the column in the mapping, so an existing table and any query built from the old literal no
     * longer match. Renaming only the identifier changes nothing that is stored.
     */
    public static final String CODIGO_DESPACHO = "cod_despacho";
    public static final String CODIGO_VISTA = "cod_vista";
    public static final String VISTA = "vista";
    public static final String CODIGO_VEHICULO = "cod_vehiculo";
    public static final String VEHICULO = "vehiculo";
    public static final String CODIGO_CHOFER = "cod_chofer";
    public static final String CHOFER = "chofer";
    public static final String CODIGO_SERVICIO = "cod_servicio";
    public static final String SERVICIO = "servicio";
    public static final String CODIGO_BANDERA_IDA = "cod_bandera_ida";
    public static final String BANDERA_IDA = "bandera_ida";
    public static final String CODIGO_DISTRIBUCION_IDA = "cod_distribucion_ida";
    public static final String DISTRIBUCION_HORARIA_IDA = "distribucion_horaria_ida";
    public static final String CODIGO_BANDERA_VUELTA = "cod_bandera_vuelta";
    public static final String BANDERA_VUELTA = "bandera_vuelta";
    public static final String CODIGO_DISTRIBUCION_VUELTA = "cod_distribucion_vuelta";
    public static final String DISTRIBUCION_HORARIA_VUELTA = "distribucion_horaria_vuelta";
    public static final String ESTADO = "estado";
    public static final String HORA_IDA_INICIO = "hora_ida_inicio";
    public static final String HORA_IDA_FIN = "hora_ida_fin";
    public static final String HORA_VUELTA_INICIO = "hora_vuelta_inicio";
    public static final String HORA_VUELTA_FIN = "hora_vuelta_fin";
    public static final String CODIGO_HORARIO = "cod_horario";
    public static final String DURACION_IDA = "duracion_ida";
    public static final String DURACION_VUELTA = "duracion_vuelta";
    public static final String CODIGO_TIPO_DISTRIBUCION = "cod_tipo_distribucion";
    public static final String CODIGO_TIPO_DISTRIBUCION_VUELTA = "cod_tipo_distribucion_vuelta";
    public static final String CODIGO_DESPACHO_SERVER = "cod_despacho_server";
    public static final String CODIGO_ORIGEN = "cod_origen";
    public static final String DESCRIPCION_ESTADO = "descripcion_estado";
    /**
     * The identifier ends in ACTUALIZADO, but the value, and so the column, ends in actualizacion;
     * queries should use the constant rather than a name typed from the identifier.
     */
    public static final String SINCRONIZACION_ESTADO_ACTUALIZADO = "sincronizacion_estado_actualizacion";
    public static final String DESCRIPCION_LINEA = "descripcion_linea";
    public static final String DESCRIPCION_HORARIO = "descripcion_horario";
    public static final String FECHA_HORA_DESDE_MEDIA_VUELTA_IDA = "fecha_hora_desde_media_vuelta_ida";
    public static final String FECHA_HORA_HASTA_MEDIA_VUELTA_IDA = "fecha_hora_hasta_media_vuelta_ida";
    public static final String STRING_DETALLE_DISTRIBUCION_HORARIA_IDA = "string_detalle_distribucion_horaria_ida";
    public static final String FECHA_HORA_DESDE_MEDIA_VUELTA_RETORNO = "fecha_hora_desde_media_vuelta_retorno";
    public static final String FECHA_HORA_HASTA_MEDIA_VUELTA_RETORNO = "fecha_hora_hasta_media_vuelta_retorno";
    public static final String STRING_DETALLE_DISTRIBUCION_HORARIA_RETORNO = "string_detalle_distribucion_horaria_retorno";


    /**
     * With generatedId, the database assigns this key on insert and ORMLite writes the assigned
     * value back into the field after a create; until then it holds Java's default 0. No
     * constructor sets it, so a new object gets a real key only by being created through a DAO.
     */
    @DatabaseField(generatedId = true, columnName = CODIGO_DESPACHO)
    private int codDespacho;

    /**
     * This is a plain int with no range check. It is declared second here but is the constructor's
     * thirtieth argument, so declaration order and argument order do not line up.
     */
    @DatabaseField(columnName = SINCRONIZACION_ESTADO_ACTUALIZADO)
    private int sincronizacion_estado_actualizacion;

    /**
     * Each reference is kept twice, as an int code and as its text (cod_vista with vista,
     * cod_vehiculo with vehiculo, and so on). The setters change one side without touching the
     * other, so the caller must update both to keep them in step.
     */
    @DatabaseField(columnName = CODIGO_VISTA)
    private int cod_vista;
    @DatabaseField(columnName = VISTA)
    private String vista;

    @DatabaseField(columnName = CODIGO_VEHICULO)
    private int cod_vehiculo;
    @DatabaseField(columnName = VEHICULO)
    private String vehiculo;

    @DatabaseField(columnName = CODIGO_CHOFER)
    private int cod_chofer;
    @DatabaseField(columnName = CHOFER)
    private String chofer;

    @DatabaseField(columnName = CODIGO_SERVICIO)
    private int cod_servicio;
    @DatabaseField(columnName = SERVICIO)
    private String servicio;

    /**
     * The ida half runs from here through hora_ida_fin, and its vuelta counterpart starts at
     * cod_bandera_vuelta. ORMLite maps each field by the columnName in its annotation, so the
     * uneven Java field names across the two halves affect only accessor names.
     */
    @DatabaseField(columnName = CODIGO_BANDERA_IDA)
    private int cod_bandera_ida;
    @DatabaseField(columnName = BANDERA_IDA)
    private String banderaIda;

    @DatabaseField(columnName = CODIGO_DISTRIBUCION_IDA)
    private int cod_distribucion_ida;
    @DatabaseField(columnName = DISTRIBUCION_HORARIA_IDA)
    private String distribucionhorariaIda;
    /**
     * Times are stored as free text with no enforced format. Sorting or comparing these columns in
     * SQL is therefore textual: for example "9:05" sorts after "10:00" because the character '9'
     * is greater than '1'.
     */
    @DatabaseField(columnName = HORA_IDA_INICIO)
    private String hora_ida_inicio;
    @DatabaseField(columnName = HORA_IDA_FIN)
    private String hora_ida_fin;

    @DatabaseField(columnName = CODIGO_BANDERA_VUELTA)
    private int cod_bandera_vuelta;
    @DatabaseField(columnName = BANDERA_VUELTA)
    private String banderaVuelta;

    @DatabaseField(columnName = CODIGO_DISTRIBUCION_VUELTA)
    private int cod_distribucion_vuelta;
    @DatabaseField(columnName = DISTRIBUCION_HORARIA_VUELTA)
    private String distribucion_horaria_vuelta;

    /**
     * estado is a bare int code, and descripcion_estado holds its text in a separate column that
     * nothing here keeps consistent with it.
     */
    @DatabaseField(columnName = ESTADO)
    private int estado;

    @DatabaseField(columnName = HORA_VUELTA_INICIO)
    private String hora_vuelta_inicio;
    @DatabaseField(columnName = HORA_VUELTA_FIN)
    private String hora_vuelta_fin;

    @DatabaseField(columnName = CODIGO_HORARIO)
    private int cod_horario;
    /**
     * Durations are Strings here, unlike the int duracionMediaVuelta of DistribucionHoraria.
     * Copying between the two needs an explicit conversion such as String.valueOf or
     * Integer.parseInt, and parseInt throws NumberFormatException on non-numeric text.
     */
    @DatabaseField(columnName = DURACION_IDA)
    private String duracion_ida;
    @DatabaseField(columnName = DURACION_VUELTA)
    private String duracion_vuelta;

    /**
     * This distribution type belongs to the ida half; the vuelta half has its own code in the next
     * field, so the two halves can carry different types.
     */
    @DatabaseField(columnName = CODIGO_TIPO_DISTRIBUCION)
    private int cod_tipo_distribucion;

    @DatabaseField(columnName = CODIGO_TIPO_DISTRIBUCION_VUELTA)
    private int cod_tipo_distribucion_vuelta;

    /**
     * Kept as a String, independent of the generated int key codDespacho. When unset it is null,
     * which ORMLite stores as SQL NULL.
     */
    @DatabaseField(columnName = CODIGO_DESPACHO_SERVER)
    private String cod_despacho_server;

    @DatabaseField(columnName = CODIGO_ORIGEN)
    private int cod_origen;

    @DatabaseField(columnName = DESCRIPCION_ESTADO)
    private String descripcion_estado;

    @DatabaseField(columnName = DESCRIPCION_LINEA)
    private String descripcionLinea;

    @DatabaseField(columnName = DESCRIPCION_HORARIO)
    private String descripcionHorario;

    /**
     * The window bounds are text, like the hora fields. The ida window and its detail string are
     * mirrored by the three Retorno fields below, which the vuelta half uses in place of the
     * vuelta suffix.
     */
    @DatabaseField(columnName = FECHA_HORA_DESDE_MEDIA_VUELTA_IDA)
    private String fechaHoraDesdeMediaVueltaIda;

    @DatabaseField(columnName = FECHA_HORA_HASTA_MEDIA_VUELTA_IDA)
    private String fechaHoraHastaMediaVueltaIda;

    /**
     * Mirrors the stringDetalleDistribucionHoraria column of DistribucionHoraria in name and type;
     * this class neither parses nor checks its contents.
     */
    @DatabaseField(columnName = STRING_DETALLE_DISTRIBUCION_HORARIA_IDA)
    private String stringDetalleDistribucionHorariaIda;

    @DatabaseField(columnName = FECHA_HORA_DESDE_MEDIA_VUELTA_RETORNO)
    private String fechaHoraDesdeMediaVueltaRetorno;

    @DatabaseField(columnName = FECHA_HORA_HASTA_MEDIA_VUELTA_RETORNO)
    private String fechaHoraHastaMediaVueltaRetorno;

    @DatabaseField(columnName = STRING_DETALLE_DISTRIBUCION_HORARIA_RETORNO)
    private String stringDetalleDistribucionHorariaRetorno;


    /**
     * The accessors only read or write their field and add no checks. ORMLite's default mapping
     * reads and writes fields directly rather than through these methods, so the method names
     * matter only to calling code.
     */
    public int getCodDespacho() {
        return codDespacho;
    }

    /**
     * Setting this by hand changes which row an ORMLite update or delete acts on, because those
     * operations locate the row by the id field.
     */
    public void setCodDespacho(int codDespacho) {
        this.codDespacho = codDespacho;
    }

    public int getCod_vista() {
        return cod_vista;
    }

    public void setCod_vista(int cod_vista) {
        this.cod_vista = cod_vista;
    }

    public String getVista() {
        return vista;
    }

    public void setVista(String vista) {
        this.vista = vista;
    }

    public int getCod_vehiculo() {
        return cod_vehiculo;
    }

    public void setCod_vehiculo(int cod_vehiculo) {
        this.cod_vehiculo = cod_vehiculo;
    }

    public String getVehiculo() {
        return vehiculo;
    }

    public void setVehiculo(String vehiculo) {
        this.vehiculo = vehiculo;
    }

    public int getCod_chofer() {
        return cod_chofer;
    }

    public void setCod_chofer(int cod_chofer) {
        this.cod_chofer = cod_chofer;
    }

    public String getChofer() {
        return chofer;
    }

    public void setChofer(String chofer) {
        this.chofer = chofer;
    }

    public int getCod_servicio() {
        return cod_servicio;
    }

    public void setCod_servicio(int cod_servicio) {
        this.cod_servicio = cod_servicio;
    }

    public String getServicio() {
        return servicio;
    }

    public void setServicio(String servicio) {
        this.servicio = servicio;
    }

    public int getCod_bandera_ida() {
        return cod_bandera_ida;
    }

    public void setCod_bandera_ida(int cod_bandera_ida) {
        this.cod_bandera_ida = cod_bandera_ida;
    }

    public String getBanderaIda() {
        return banderaIda;
    }

    public void setBanderaIda(String banderaIda) {
        this.banderaIda = banderaIda;
    }

    public int getCod_distribucion_ida() {
        return cod_distribucion_ida;
    }

    public void setCod_distribucion_ida(int cod_distribucion_ida) {
        this.cod_distribucion_ida = cod_distribucion_ida;
    }
    /**
     * Accessor naming differs between halves (getDistribucionhorariaIda against
     * getDistribucion_horaria_vuelta), so code handling both halves must use each exact name.
     */
    public String getDistribucionhorariaIda() {
        return distribucionhorariaIda;
    }

    public void setDistribucionhorariaIda(String distribucionhorariaIda) {
        this.distribucionhorariaIda = distribucionhorariaIda;
    }

    public int getCod_bandera_vuelta() {
        return cod_bandera_vuelta;
    }

    public void setCod_bandera_vuelta(int cod_bandera_vuelta) {
        this.cod_bandera_vuelta = cod_bandera_vuelta;
    }

    public String getBanderaVuelta() {
        return banderaVuelta;
    }

    public void setBanderaVuelta(String banderaVuelta) {
        this.banderaVuelta = banderaVuelta;
    }

    public int getCod_distribucion_vuelta() {
        return cod_distribucion_vuelta;
    }

    public void setCod_distribucion_vuelta(int cod_distribucion_vuelta) {
        this.cod_distribucion_vuelta = cod_distribucion_vuelta;
    }

    public String getDistribucion_horaria_vuelta() {
        return distribucion_horaria_vuelta;
    }

    public void setDistribucion_horaria_vuelta(String distribucion_horaria_vuelta) {
        this.distribucion_horaria_vuelta = distribucion_horaria_vuelta;
    }

    public int getEstado() {
        return estado;
    }

    public void setEstado(int estado) {
        this.estado = estado;
    }

    public int getCod_horario() {
        return cod_horario;
    }

    public void setCod_horario(int cod_horario) {
        this.cod_horario = cod_horario;
    }

    public String getDuracion_ida() {
        return duracion_ida;
    }

    public void setDuracion_ida(String duracion_ida) {
        this.duracion_ida = duracion_ida;
    }

    public String getDuracion_vuelta() {
        return duracion_vuelta;
    }

    public void setDuracion_vuelta(String duracion_vuelta) {
        this.duracion_vuelta = duracion_vuelta;
    }

    public int getCod_tipo_distribucion() {
        return cod_tipo_distribucion;
    }

    public void setCod_tipo_distribucion(int cod_tipo_distribucion) {
        this.cod_tipo_distribucion = cod_tipo_distribucion;
    }

    public int getCod_tipo_distribucion_vuelta() {
        return cod_tipo_distribucion_vuelta;
    }

    public void setCod_tipo_distribucion_vuelta(int cod_tipo_distribucion_vuelta) {
        this.cod_tipo_distribucion_vuelta = cod_tipo_distribucion_vuelta;
    }

    public String getCod_despacho_server() {
        return cod_despacho_server;
    }

    public void setCod_despacho_server(String cod_despacho_server) {
        this.cod_despacho_server = cod_despacho_server;
    }

    public int getCod_origen() {
        return cod_origen;
    }

    public void setCod_origen(int cod_origen) {
        this.cod_origen = cod_origen;
    }

    public String getHora_ida_inicio() {
        return hora_ida_inicio;
    }

    public void setHora_ida_inicio(String hora_ida_inicio) {
        this.hora_ida_inicio = hora_ida_inicio;
    }

    public String getHora_ida_fin() {
        return hora_ida_fin;
    }

    public void setHora_ida_fin(String hora_ida_fin) {
        this.hora_ida_fin = hora_ida_fin;
    }

    public String getHora_vuelta_inicio() {
        return hora_vuelta_inicio;
    }

    public void setHora_vuelta_inicio(String hora_vuelta_inicio) {
        this.hora_vuelta_inicio = hora_vuelta_inicio;
    }

    public String getHora_vuelta_fin() {
        return hora_vuelta_fin;
    }

    public void setHora_vuelta_fin(String hora_vuelta_fin) {
        this.hora_vuelta_fin = hora_vuelta_fin;
    }

    public String getDescripcion_estado() {
        return descripcion_estado;
    }

    public void setDescripcion_estado(String descripcion_estado) {
        this.descripcion_estado = descripcion_estado;
    }

    public int getSincronizacion_estado_actualizacion() {
        return sincronizacion_estado_actualizacion;
    }

    public void setSincronizacion_estado_actualizacion(int sincronizacion_estado_actualizacion) {
        this.sincronizacion_estado_actualizacion = sincronizacion_estado_actualizacion;
    }

    public String getDescripcionLinea() {
        return descripcionLinea;
    }

    public void setDescripcionLinea(String descripcionLinea) {
        this.descripcionLinea = descripcionLinea;
    }

    public String getDescripcionHorario() {
        return descripcionHorario;
    }

    public void setDescripcionHorario(String descripcionHorario) {
        this.descripcionHorario = descripcionHorario;
    }

    public String getFechaHoraDesdeMediaVueltaIda() {
        return fechaHoraDesdeMediaVueltaIda;
    }

    public void setFechaHoraDesdeMediaVueltaIda(String fechaHoraDesdeMediaVueltaIda) {
        this.fechaHoraDesdeMediaVueltaIda = fechaHoraDesdeMediaVueltaIda;
    }

    public String getFechaHoraHastaMediaVueltaIda() {
        return fechaHoraHastaMediaVueltaIda;
    }

    public void setFechaHoraHastaMediaVueltaIda(String fechaHoraHastaMediaVueltaIda) {
        this.fechaHoraHastaMediaVueltaIda = fechaHoraHastaMediaVueltaIda;
    }

    public String getStringDetalleDistribucionHorariaIda() {
        return stringDetalleDistribucionHorariaIda;
    }

    public void setStringDetalleDistribucionHorariaIda(String stringDetalleDistribucionHorariaIda) {
        this.stringDetalleDistribucionHorariaIda = stringDetalleDistribucionHorariaIda;
    }

    public String getFechaHoraDesdeMediaVueltaRetorno() {
        return fechaHoraDesdeMediaVueltaRetorno;
    }

    public void setFechaHoraDesdeMediaVueltaRetorno(String fechaHoraDesdeMediaVueltaRetorno) {
        this.fechaHoraDesdeMediaVueltaRetorno = fechaHoraDesdeMediaVueltaRetorno;
    }

    public String getFechaHoraHastaMediaVueltaRetorno() {
        return fechaHoraHastaMediaVueltaRetorno;
    }

    public void setFechaHoraHastaMediaVueltaRetorno(String fechaHoraHastaMediaVueltaRetorno) {
        this.fechaHoraHastaMediaVueltaRetorno = fechaHoraHastaMediaVueltaRetorno;
    }

    public String getStringDetalleDistribucionHorariaRetorno() {
        return stringDetalleDistribucionHorariaRetorno;
    }

    public void setStringDetalleDistribucionHorariaRetorno(String stringDetalleDistribucionHorariaRetorno) {
        this.stringDetalleDistribucionHorariaRetorno = stringDetalleDistribucionHorariaRetorno;
    }

    /**
     * ORMLite builds each object it reads from a row through this no-argument constructor and then
     * fills the fields by reflection, so removing it breaks every query that returns Despacho
     * objects.
     */
    public Despacho() {
    }

    /**
     * Fills every persisted field except codDespacho, leaving the key for the database to assign
     * on create. Many neighbouring parameters share a type, so arguments passed in the wrong order
     * still compile and land in the wrong column. The parameter order also differs from the order
     * in which the fields are declared.
     */
    public Despacho(int cod_vista, String vista, int cod_vehiculo, String vehiculo, int cod_chofer, String chofer,
                    int cod_servicio, String servicio, int cod_bandera_ida, String banderaIda, int cod_distribucion_ida,
                    String distribucionhorariaIda, String hora_ida_inicio, String hora_ida_fin, int cod_bandera_vuelta,
                    String banderaVuelta, int cod_distribucion_vuelta, String distribucion_horaria_vuelta, int estado,
                    String hora_vuelta_inicio, String hora_vuelta_fin, int cod_horario, String duracion_ida,
                    String duracion_vuelta, int cod_tipo_distribucion, int cod_tipo_distribucion_vuelta,
                    String cod_despacho_server, int cod_origen, String descripcion_estado,
                    int sincronizacionEstadoActualizacion, String descripcionLinea, String descripcionHorario,
                    String fechaHoraDesdeMediaVueltaIda, String fechaHoraHastaMediaVueltaIda,
                    String stringDetalleDistribucionHorariaIda, String fechaHoraDesdeMediaVueltaRetorno,
                    String fechaHoraHastaMediaVueltaRetorno, String stringDetalleDistribucionHorariaRetorno) {
        this.cod_vista = cod_vista;
        this.vista = vista;
        this.cod_vehiculo = cod_vehiculo;
        this.vehiculo = vehiculo;
        this.cod_chofer = cod_chofer;
        this.chofer = chofer;
        this.cod_servicio = cod_servicio;
        this.servicio = servicio;
        this.cod_bandera_ida = cod_bandera_ida;
        this.banderaIda = banderaIda;
        this.cod_distribucion_ida = cod_distribucion_ida;
        this.distribucionhorariaIda = distribucionhorariaIda;
        this.hora_ida_inicio = hora_ida_inicio;
        this.hora_ida_fin = hora_ida_fin;
        this.cod_bandera_vuelta = cod_bandera_vuelta;
        this.banderaVuelta = banderaVuelta;
        this.cod_distribucion_vuelta = cod_distribucion_vuelta;
        this.distribucion_horaria_vuelta = distribucion_horaria_vuelta;
        this.estado = estado;
        this.hora_vuelta_inicio = hora_vuelta_inicio;
        this.hora_vuelta_fin = hora_vuelta_fin;
        this.cod_horario = cod_horario;
        this.duracion_ida = duracion_ida;
        this.duracion_vuelta = duracion_vuelta;
        this.cod_tipo_distribucion = cod_tipo_distribucion;
        this.cod_tipo_distribucion_vuelta = cod_tipo_distribucion_vuelta;
        this.cod_despacho_server = cod_despacho_server;
        this.cod_origen = cod_origen;
        this.descripcion_estado = descripcion_estado;
        // Goes through the setter instead of assigning directly, so whatever the setter does also
        // applies at construction; at present it only assigns the field.
        this.setSincronizacion_estado_actualizacion(sincronizacionEstadoActualizacion);
        this.descripcionLinea = descripcionLinea;
        this.descripcionHorario = descripcionHorario;
        this.fechaHoraDesdeMediaVueltaIda = fechaHoraDesdeMediaVueltaIda;
        this.fechaHoraHastaMediaVueltaIda = fechaHoraHastaMediaVueltaIda;
        this.stringDetalleDistribucionHorariaIda = stringDetalleDistribucionHorariaIda;
        this.fechaHoraDesdeMediaVueltaRetorno = fechaHoraDesdeMediaVueltaRetorno;
        this.fechaHoraHastaMediaVueltaRetorno = fechaHoraHastaMediaVueltaRetorno;
        this.stringDetalleDistribucionHorariaRetorno = stringDetalleDistribucionHorariaRetorno;
    }
}
