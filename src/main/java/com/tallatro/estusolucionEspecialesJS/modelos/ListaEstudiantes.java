/*
 * Holds one entry of a student listing as plain mutable fields. The constructor fills every field
 * at once, and getters and setters then read or replace them one by one. No value is checked, so
 * nulls pass through unchanged.
 */
package com.tallatro.estusolucionEspecialesJS.modelos;

public class ListaEstudiantes {
    /**
     * Fields are package-private, so classes in this package can read or change them without going
     * through the setters.
     */
    String nombreEstudiante;
    int id;
    String Barrio;
    String nomEstado;
    String Documento;

    String DirDest;

    String Hora;
    String DirOri;
    String celular;
    String hora_cita;

    int codEst;

    /**
     * Parameter order differs from field order: codEst comes third and barrio ninth. Because id
     * and codEst are both ints, swapping those two arguments still compiles and silently stores
     * each in the other's field.
     */
    public ListaEstudiantes(String nombreEstudiante, int id, int codEst, String nomEstado, String documento, String hora, String dirOri, String dirDest,String barrio, String celular, String hora_cita) {
        this.nombreEstudiante = nombreEstudiante;
        this.id = id;
        this.Barrio=barrio;
        this.codEst = codEst;
        this.nomEstado = nomEstado;
        this.Documento = documento;
        this.Hora=hora;
        this.DirOri=dirOri;
        this.DirDest=dirDest;
        this.celular =celular;
        this.hora_cita =hora_cita;
    }

    public String getBarrio() {
        return Barrio;
    }
    public void sethoracita(String hora_cita) {this.hora_cita = hora_cita;}
    public String gethoracita() {return hora_cita; }


    public void setcelular(String celular) {this.celular = celular;}
    public String getcelular() {return celular; }
    public void setBarrio(String barrio) {
        Barrio = barrio;
    }


    public String getDirDest() {
        return DirDest;
    }

    public void setDirDest(String dirDest) {
        DirDest = dirDest;
    }

    public String getDirOri() {
        return DirOri;
    }

    public void setDirOri(String dirOri) {DirOri = dirOri;    }
    public String getHora() {
        return Hora;
    }
    public void setHora(String hora) {
        Hora = hora;}


    public String getDocumento() {
        return Documento;
    }

    public void setDocumento(String documento) {
        Documento = documento;    }



    public String getNomEstado() {
        return nomEstado;
    }

    public void setNomEstado(String nomEstado) {
        this.nomEstado = nomEstado;
    }


    public String getNombreEstudiante() {
        return nombreEstudiante;
    }

    public void setNombreEstudiante(String nombreEstudiante) {
        this.nombreEstudiante = nombreEstudiante;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCodEst() {
        return codEst;
    }

    public void setCodEst(int codEst) {
        this.codEst = codEst;
    }


}
