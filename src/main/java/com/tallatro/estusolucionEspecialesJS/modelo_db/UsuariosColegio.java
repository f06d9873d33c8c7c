/*
 * Maps one row of the usuariosColegio table through ActiveAndroid, storing each annotated field in
 * its named column.
 */
package com.tallatro.estusolucionEspecialesJS.modelo_db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * The id attribute names the primary-key column that Model manages.
 */
@Table(name = "usuariosColegio", id = "id")
public class UsuariosColegio extends Model {
    @Column(name = "idColegio")
    public int idColegio;

    @Column(name = "idUsuario")
    public int idUsuario;

    @Column(name = "clave")
    public String clave;

    @Column(name = "usuario")
    public String usuario;
}
