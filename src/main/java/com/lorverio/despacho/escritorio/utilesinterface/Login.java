/*
 * Mutable holder of ten user fields, each with a getter and a setter and no other logic. It can be
 * filled at once through a constructor or field by field through the setters. Nothing is
 * validated, so null or empty strings are stored exactly as given. The application type code is
 * the only primitive field and stays 0 when it is never set.
 */
package com.lorverio.despacho.escritorio.utilesinterface;

public class Login {
    // El nombre del usuario.
    private String nombre;
    // El apellido del usuario.
    private String apellido;
    // El codigo del tipo de aplicacion.
    private int codigoTipoAplicacion;
    // El documento del usuario.
    private String numeroDocumento;
    // La direccion del usuario.
    private String direccion;
    // Telefono del usuario.
    private String numeroTelefono;
    // Email del usuario.
    private String mailUsuario;
    // Foto del usuario.
    private String rutaFoto;
    // Email de la empresa cliente.
    private String mailEmpresa;
    // ID de Push.
    private String idPush;

    /**
     * Leaves every String field null and codigoTipoAplicacion at 0 until the setters are called.
     */
    public Login() {

    }

    /**
     * Sets all ten fields, push id included, in the same order as the field declarations.
     */
    public Login(String nombre,
                 String apellido,
                 int codigoTipoAplicacion,
                 String numeroDocumento,
                 String direccion,
                 String numeroTelefono,
                 String mailUsuario,
                 String rutaFoto,
                 String mailEmpresa,
                 String idPush) {
        this.nombre = nombre;
        this.apellido = apellido;
        this.codigoTipoAplicacion = codigoTipoAplicacion;
        this.numeroDocumento = numeroDocumento;
        this.direccion = direccion;
        this.numeroTelefono = numeroTelefono;
        this.mailUsuario = mailUsuario;
        this.rutaFoto = rutaFoto;
        this.mailEmpresa = mailEmpresa;
        this.idPush = idPush;
    }

    /**
     * Same as the ten-argument constructor but leaves idPush null; a caller that gets a push id
     * later must store it with setIdPush.
     */
    public Login(String nombre,
                 String apellido,
                 int codigoTipoAplicacion,
                 String numeroDocumento,
                 String direccion,
                 String numeroTelefono,
                 String mailUsuario,
                 String rutaFoto,
                 String mailEmpresa) {
        this.nombre = nombre;
        this.apellido = apellido;
        this.codigoTipoAplicacion = codigoTipoAplicacion;
        this.numeroDocumento = numeroDocumento;
        this.direccion = direccion;
        this.numeroTelefono = numeroTelefono;
        this.mailUsuario = mailUsuario;
        this.rutaFoto = rutaFoto;
        this.mailEmpresa = mailEmpresa;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getApellido() {
        return apellido;
    }

    public void setApellido(String apellido) {
        this.apellido = apellido;
    }

    /**
     * Returns the int as stored; after the no-argument constructor a 0 can also mean the code was
     * never set.
     */
    public int getCodigoTipoAplicacion() {
        return codigoTipoAplicacion;
    }

    public void setCodigoTipoAplicacion(int codigoTipoAplicacion) {
        this.codigoTipoAplicacion = codigoTipoAplicacion;
    }

    public String getNumeroDocumento() {
        return numeroDocumento;
    }

    public void setNumeroDocumento(String numeroDocumento) {
        this.numeroDocumento = numeroDocumento;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getNumeroTelefono() {
        return numeroTelefono;
    }

    public void setNumeroTelefono(String numeroTelefono) {
        this.numeroTelefono = numeroTelefono;
    }

    public String getMailUsuario() {
        return mailUsuario;
    }

    public void setMailUsuario(String mailUsuario) {
        this.mailUsuario = mailUsuario;
    }

    public String getRutaFoto() {
        return rutaFoto;
    }

    public void setRutaFoto(String rutaFoto) {
        this.rutaFoto = rutaFoto;
    }

    public String getMailEmpresa() {
        return mailEmpresa;
    }

    public void setMailEmpresa(String mailEmpresa) {
        this.mailEmpresa = mailEmpresa;
    }

    /**
     * Null when the object came from the nine-argument or no-argument constructor and setIdPush
     * was never called.
     */
    public String getIdPush() {
        return idPush;
    }

    public void setIdPush(String idPush) {
        this.idPush = idPush;
    }
}
