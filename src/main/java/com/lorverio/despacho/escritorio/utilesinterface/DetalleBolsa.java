/*
 * Carries nine display strings for one entry of the list built by AdapterRecyclerBolisitas, which
 * passes each instance to RecyclerBolsitas.setContentItem. It has no ORMLite annotations, so it
 * lives only in memory. It is filled either all at once by the nine-argument constructor or field
 * by field through the setters.
 */
package com.lorverio.despacho.escritorio.utilesinterface;

/**
 * The times, the difference and the color are all held as text. No parsing or arithmetic happens
 * here, so callers must format these values before constructing or setting them.
 */
public class DetalleBolsa {
    private String idVehiculo;
    private String idChofer;
    private String descripcionServicio;
    private String descripcionBandera;
    private String tiempo;
    private String tiempoTimeSpan;
    private String diferencia;
    private String descripcionLinea;
    private String color;

    /**
     * Leaves every field null until a setter runs, so each getter of a default-built instance
     * returns null.
     */
    public DetalleBolsa(){
        //Model primary
    }

    /**
     * All nine parameters are Strings, so passing two of them in the wrong order still compiles
     * without complaint. Keep the argument order in step with the fields. The argument descLinea
     * is stored in descripcionLinea.
     */
    public DetalleBolsa(String idVehiculo, String idChofer, String descripcionServicio,
                        String descripcionBandera, String tiempo, String tiempoTimeSpan,
                        String diferencia, String descLinea, String color) {

        this.idVehiculo = idVehiculo;
        this.idChofer = idChofer;
        this.descripcionServicio = descripcionServicio;
        this.descripcionBandera = descripcionBandera;
        this.tiempo = tiempo;
        this.tiempoTimeSpan = tiempoTimeSpan;
        this.diferencia = diferencia;
        this.descripcionLinea = descLinea;
        this.color = color;
    }

    public String getIdVehiculo() {
        return idVehiculo;
    }

    public void setIdVehiculo(String idVehiculo) {
        this.idVehiculo = idVehiculo;
    }

    public String getIdChofer() {
        return idChofer;
    }

    public void setIdChofer(String idChofer) {
        this.idChofer = idChofer;
    }

    public String getDescripcionServicio() {
        return descripcionServicio;
    }

    public void setDescripcionServicio(String descripcionServicio) {
        this.descripcionServicio = descripcionServicio;
    }

    public String getDescripcionBandera() {
        return descripcionBandera;
    }

    public void setDescripcionBandera(String descripcionBandera) {
        this.descripcionBandera = descripcionBandera;
    }

    public String getTiempo() {
        return tiempo;
    }

    public void setTiempo(String tiempo) {
        this.tiempo = tiempo;
    }

    public String getTiempoTimeSpan() {
        return tiempoTimeSpan;
    }

    public void setTiempoTimeSpan(String tiempoTimeSpan) {
        this.tiempoTimeSpan = tiempoTimeSpan;
    }

    public String getDiferencia() {
        return diferencia;
    }

    public void setDiferencia(String diferencia) {
        this.diferencia = diferencia;
    }

    public String getDescripcionLinea() {
        return descripcionLinea;
    }

    public void setDescripcionLinea(String descripcionLinea) {
        this.descripcionLinea = descripcionLinea;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
