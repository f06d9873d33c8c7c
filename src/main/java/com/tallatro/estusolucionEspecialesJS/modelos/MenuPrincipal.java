/*
 * Immutable menu entry of an id, an int image value and a display name, all fixed in the
 * constructor.
 */
package com.tallatro.estusolucionEspecialesJS.modelos;

public class MenuPrincipal {
    private final int id;
    private final int imagen;
    private final String nombre;

    public MenuPrincipal(int id, int imagen, String nombre) {
        this.id = id;
        this.imagen = imagen;
        this.nombre = nombre;
    }

    public int getId() {
        return id;
    }

    public int getImagen() {
        return imagen;
    }

    public String getNombre() {
        return nombre;
    }
}
