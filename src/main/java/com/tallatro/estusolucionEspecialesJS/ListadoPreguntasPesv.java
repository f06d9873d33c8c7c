package com.tallatro.estusolucionEspecialesJS;

/** The PESV (road safety) checklist: as ListadoPreguntas, with an observation per question. */
public class ListadoPreguntasPesv extends ListadoPreguntas {
    /**
     * Only this switch differs; the parent reads it to pick the PESV rows, layout and method.
     */
    @Override
    protected boolean pesv() {
        return true;
    }
}
