/* Stand-in service methods of the loading, scanning and other menu screens (AdicionarQR, agenda,
   checklists, guide lookup, history, closing, cumplidos, transport services), on the tables of
   seed.tsv. */
package standin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ScreenMethods {
    static void add(StandInService s) {
        s.methods.put("AdicionarQR", p -> {
            if (s.one("regiones", "CODREG", p.s("strCodReg")) == null || s.one("estados", "CODEST", p.n("Estado")) == null || p.s("strQR").isBlank())
                return "Codigo, ciudad o estado invalido";
            return insert(s, "qr", "CODUSU", p.n("IdUsuario"), "QR", p.s("strQR"), "CODREG", p.s("strCodReg"), "CODEST", p.n("Estado"), "FECHA", p.s("Fecha"));
        });
        s.methods.put("AdicionarAgenda", p -> p.s("FechaFin").compareTo(p.s("FechaInicio")) < 0 ? "La fecha final es anterior a la inicial"
                : insert(s, "agenda", "CODUSU", p.n("IdUsuario"), "INICIO", p.s("FechaInicio"), "FIN", p.s("FechaFin"), "OBS", p.s("Observacion"), "CANCELA", p.n("Cancela")));
        for (String pesv : new String[]{"0", "1"}) {
            String sufijo = pesv.equals("1") ? "PESV" : "";
            s.methods.put("ListaPreguntas" + sufijo, p -> {
                p.n("IdUsuario");
                return StandInService.ds(s.sel("preguntas", "PESV", pesv), "CODPRE PREGUNTA");
            });
            s.methods.put("AdicionarCheckList" + sufijo, p -> {
                if (s.one("preguntas", "CODPRE", p.n("IdPregunta"), "PESV", pesv) == null || !p.s("Respuesta").matches("SI|NO"))
                    return "Pregunta o respuesta invalida";
                return insert(s, "respuestas", "CODUSU", p.n("IdUsuario"), "CODPRE", p.n("IdPregunta"), "RESPUESTA", p.s("Respuesta"),
                        "OBS", pesv.equals("1") ? p.s("Observacion") : "");
            });
        }
        s.methods.put("ConsultaGuia", p -> StandInService.ds(s.named(s.sel("guias", "GUIA", p.s("strGuia")), "ESTADO"), "ESTADO DESTINATARIO DIRDES VALPAG"));
        s.methods.put("ListaGuiasEntregadas", p -> StandInService.ds(s.sel("guias", "CODUSU", p.n("IdUsuario"), "CODEST", "600"), "GUIA DIRDES PESPAQ VALPAG"));
        s.methods.put("ListaCumplidos", p -> {
            List<Map<String, String>> guias = s.sel("guias", "CODUSU", p.n("IdUsuario"), "CODEST", "600");
            guias.removeIf(g -> s.one("cumplidos", "GUIA", g.get("GUIA")) == null || !g.get("GUIA").contains(p.s("strGuia")));
            return StandInService.ds(guias, "GUIA DIRDES PESPAQ VALPAG");
        });
        s.methods.put("CierreDia", p -> {
            if (s.one("cierres", "CODUSU", p.n("IdUsuario"), "FECHA", p.s("Fecha")) != null) return "El cierre del dia ya fue enviado";
            double total = 0;
            for (Map<String, String> g : s.sel("guias", "CODUSU", p.n("IdUsuario"), "CODEST", "600")) total += Double.parseDouble(g.get("VALPAG"));
            if (Math.abs(total - Double.parseDouble(p.s("Valor"))) > 0.5) return "El valor no coincide con las guias entregadas";
            return insert(s, "cierres", "CODUSU", p.n("IdUsuario"), "FECHA", p.s("Fecha"), "VALOR", p.s("Valor"));
        });
        s.methods.put("ListaServicios", p -> StandInService.ds(s.sel("servicios", "CODUSU", p.n("IdUsuario")), "ID FECHA TIPO"));
        s.methods.put("EstadosServicio", p -> StandInService.ds(s.sel("estados_servicio"), "CODEST NOMEST"));
        s.methods.put("DatosServicio", p -> {
            List<Map<String, String>> servicios = s.sel("servicios", "CODUSU", p.n("IdUsuario"), "ID", p.n("idServicio").equals("0") ? null : p.n("idServicio"));
            servicios.removeIf(r -> p.n("idServicio").equals("0") && s.one("estados_servicio", "CODEST", r.get("CODEST"), "PENDIENTE", "1") == null);
            return StandInService.ds(servicios.isEmpty() ? servicios : servicios.subList(0, 1), "ID NOMBRE CELULAR DIRORI DIRDES HORALLEGADA HORACITA DESCRIPCION CODEST");
        });
        s.methods.put("ActualizarEstadoServicio", p -> {
            Map<String, String> servicio = s.one("servicios", "ID", p.n("idServicio"), "CODUSU", p.n("IdUsuario"));
            if (servicio == null || s.one("estados_servicio", "CODEST", p.s("Estado")) == null) return "Servicio o estado invalido";
            servicio.put("CODEST", p.s("Estado"));
            return insert(s, "novedades_servicio", "ID", p.n("idServicio"), "CODEST", p.s("Estado"), "FECHA", p.s("Fecha"), "OBS", p.s("Observacion"));
        });
    }

    /** Adds a row (column, value, …) to table t. */
    static String insert(StandInService s, String t, String... kv) {
        Map<String, String> r = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
        s.db.get(t).add(r);
        return "true";
    }
}
