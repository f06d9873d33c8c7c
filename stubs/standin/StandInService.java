/* Stand-in for the app's SOAP web service (the ASMX-style service behind SPREF urlColegio): a
   small HTTP server on 127.0.0.1 that answers every method at any path, dispatching on the first
   element of the SOAP 1.2 Body. Its data are the tables of seed.tsv, held in memory per instance;
   updates change what later calls return. Lists are answered as a .NET DataSet. */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StandInService {
    interface Method {
        String call(Req p) throws Exception;
    }

    /** The parameters of one call: a nil element gives null, a missing one a Fault. */
    static class Req {
        final Map<String, String> m = new HashMap<>();

        String s(String k) {
            if (!m.containsKey(k)) throw new IllegalArgumentException("Falta el parametro " + k);
            return m.get(k);
        }

        String n(String k) {
            return String.valueOf(Integer.parseInt(s(k)));
        }

        String o(String k) {
            return m.get(k);
        }
    }

    static final String MS = "urn:schemas-microsoft-com:xml-msdata";
    static final String GUIA = "GUIA DESTINATARIO DESCON VALPAG PESPAQ DIRDES REMITENTE TELDES DIRCLI NOMPRD NOMFORPAG ESTADO CODEST IMGWEB TELCLI";
    final Map<String, List<Map<String, String>>> db = new HashMap<>();
    /** Method name → handler; a handler returns the content of the MethodResult element. */
    final Map<String, Method> methods = new HashMap<>();
    HttpServer server;

    public StandInService() throws IOException {
        load();
        ScreenMethods.add(this);
        methods.put("GestionarMenu", p -> ds(sel("menus", "CODMENU", p.o("CodMenu")), "CODSEC SECCION IMGMEN"));
        methods.put("ListaPlacasConductor", p -> ds(sel("vehiculos", "CODUSU", p.n("intCodusu")), "ID ID_TERCERO ID_VEHICULO PLACA"));
        methods.put("ObtenerBoletin", p -> ds(sel("boletines"), "IMGBOLETIN"));
        methods.put("ListaRutaDisponiblesMonitor", p -> ds(sel("rutas", "CODUSU", p.n("IdUsuario")), "ID CODIGO_RUTA DESCRIPCION HORA"));
        methods.put("ListaEstudiantes", p -> {
            String ruta = p.n("idRuta");
            boolean suya = !sel("rutas", "ID", ruta, "CODUSU", p.n("intUsuario")).isEmpty();
            return ds(named(suya ? sel("estudiantes", "IDRUTA", ruta, "Hora", p.s("strHora")) : List.of(), "NOMEST"),
                    "NOMBRE_ESTUDIANTE ID CODEST NOMEST DOCUMENTO Hora DirOri DirDest BARRIO CELULAR HORACITA");
        });
        methods.put("ActualizarEstadoEstudiante", p -> String.valueOf(setState(one("estudiantes", "ID", p.n("intTerceroEstudiante")), p.s("Estado"))));
        methods.put("Estados", p -> {
            StringBuilder b = new StringBuilder("<NewDataSet>");
            for (Map<String, String> r : sel("estados")) b.append(row("ENV_ESTADO", r, "CODEST NOMEST"));
            return esc(b + "</NewDataSet>");
        });
        methods.put("ListaRegional", p -> ds(sel("regiones"), "CODREG NOMREG PUERTA_EMBARQUE"));
        methods.put("ListaCarguesDestino", p -> ds(sel("cargues", "CODUSU", p.n("intIdUsuario")), "CODCARGUE"));
        methods.put("ListaGuiasDestino", p -> {
            p.n("intIdUsuario");
            return ds(sel("guias", "CODREG", p.s("strCodReg"), "CODCARGUE", "0"), "PEDIDO1=GUIA");
        });
        methods.put("CargarGuia", p -> {
            Map<String, String> g = one("guias", "GUIA", p.s("DocumentoReferencia"), "CODCARGUE", "0");
            if (g == null || one("cargues", "CODCARGUE", p.s("strCodCargue"), "CODUSU", p.n("IdUsuario")) == null)
                throw new IllegalArgumentException("Guia o cargue no disponible");
            g.put("CODCARGUE", p.s("strCodCargue"));
            return "true";
        });
        methods.put("ActualizarEstado", p -> {
            Map<String, String> g = one("guias", "GUIA", p.s("DocumentoReferencia"), "CODUSU", p.n("IdUsuario"));
            return g == null ? "Guia no encontrada" : setState(g, p.n("Estado")) ? "true" : "Estado invalido";
        });
        methods.put("ListaGuiasRecogida", p -> ds(named(sel("guias", "CODUSU", p.n("idUsuario"), "CODEST", "100"), "ESTADO"), GUIA));
        methods.put("ListaGuiasReparto", p -> ds(named(sel("guias", "CODUSU", p.n("idUsuario"), "CODEST", "300"), "ESTADO"), GUIA));
        methods.put("ValidarUsuario", p -> {
            Map<String, String> u = one("usuarios", "USUARIO", String.valueOf(p.s("strUsuario")), "CLAVE", String.valueOf(p.s("strClave")));
            return ds(List.of(u == null ? Map.of("ID_USUARIO", "0", "MENSAJE", "Usuario o clave incorrectos")
                    : Map.of("ID_USUARIO", u.get("ID"), "URL_COLEGIO", url(), "MENSAJE", "Bienvenido " + u.get("NOMBRE"))), "ID_USUARIO URL_COLEGIO MENSAJE");
        });
        methods.put("RegistrarError", p -> String.valueOf(db.get("errores").add(Map.of("IDUSUARIO", p.n("IdUsuario"), "CLASE", p.s("strClase"), "ERROR", p.s("strError")))));
    }

    void load() throws IOException {
        List<Map<String, String>> t = null;
        String[] head = null;
        try (BufferedReader r = new BufferedReader(new InputStreamReader(StandInService.class.getResourceAsStream("seed.tsv"), UTF_8))) {
            for (String l; (l = r.readLine()) != null; ) {
                if (l.isBlank() || l.startsWith("#")) continue;
                if (l.startsWith("[")) {
                    db.put(l.substring(1, l.length() - 1), t = new ArrayList<>());
                    head = null;
                } else if (head == null) {
                    head = l.split("\t");
                } else {
                    String[] v = l.split("\t");
                    Map<String, String> m = new HashMap<>();
                    for (int i = 0; i < head.length; i++) m.put(head[i], v[i]);
                    t.add(m);
                }
            }
        }
    }

    /** The rows of table t whose columns equal the given values (column, value, …); a null value matches all. */
    List<Map<String, String>> sel(String t, String... kv) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : db.get(t)) {
            boolean ok = true;
            for (int k = 0; k < kv.length; k += 2) ok &= kv[k + 1] == null || kv[k + 1].equals(r.get(kv[k]));
            if (ok) out.add(r);
        }
        return out;
    }

    Map<String, String> one(String t, String... kv) {
        List<Map<String, String>> l = sel(t, kv);
        return l.isEmpty() ? null : l.get(0);
    }

    boolean setState(Map<String, String> r, String cod) {
        if (r == null || one("estados", "CODEST", cod) == null) return false;
        r.put("CODEST", cod);
        return true;
    }

    /** Copies of the rows with column col holding the name of their CODEST state. */
    List<Map<String, String>> named(List<Map<String, String>> rows, String col) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : rows) {
            Map<String, String> c = new HashMap<>(r), e = one("estados", "CODEST", r.get("CODEST"));
            c.put(col, e == null ? "Desconocido" : e.get("NOMEST"));
            out.add(c);
        }
        return out;
    }

    /** A .NET DataSet of the rows: schema, then the diffgram; cols lists "NAME" or "NAME=COLUMN". */
    static String ds(List<Map<String, String>> rows, String cols) {
        StringBuilder b = new StringBuilder("<xs:schema id=\"NewDataSet\" xmlns=\"\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:msdata=\"" + MS
                + "\"><xs:element name=\"NewDataSet\" msdata:IsDataSet=\"true\"><xs:complexType><xs:choice minOccurs=\"0\" maxOccurs=\"unbounded\"><xs:element name=\"Table\"><xs:complexType><xs:sequence>");
        for (String c : cols.split(" ")) b.append("<xs:element name=\"").append(c.split("=")[0]).append("\" type=\"xs:string\" minOccurs=\"0\"/>");
        b.append("</xs:sequence></xs:complexType></xs:element></xs:choice></xs:complexType></xs:element></xs:schema><diffgr:diffgram xmlns:msdata=\"")
                .append(MS).append("\" xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\"");
        if (rows.isEmpty()) return b + "/>";
        b.append("><NewDataSet xmlns=\"\">");
        for (int i = 0; i < rows.size(); i++) b.append(row("Table diffgr:id=\"Table" + (i + 1) + "\" msdata:rowOrder=\"" + i + "\"", rows.get(i), cols));
        return b + "</NewDataSet></diffgr:diffgram>";
    }

    static String row(String tag, Map<String, String> r, String cols) {
        StringBuilder b = new StringBuilder("<" + tag + ">");
        for (String c : cols.split(" ")) {
            String[] a = (c + "=" + c).split("=");
            b.append('<').append(a[0]).append('>').append(esc(r.get(a[1]))).append("</").append(a[0]).append('>');
        }
        return b + "</" + tag.split(" ")[0] + ">";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    void handle(HttpExchange x) throws IOException {
        String body;
        int code = 200;
        try {
            Node n = DocumentBuilderFactory.newNSInstance().newDocumentBuilder().parse(x.getRequestBody()).getElementsByTagNameNS("*", "Body").item(0);
            for (n = n == null ? null : n.getFirstChild(); n != null && !(n instanceof Element); ) n = n.getNextSibling();
            if (n == null) throw new IllegalArgumentException("Sin metodo en el Body");
            String name = n.getLocalName();
            Method h = methods.get(name);
            if (h == null) throw new IllegalArgumentException("Metodo desconocido: " + name);
            Req p = new Req();
            for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
                if (!(c instanceof Element)) continue;
                NamedNodeMap at = c.getAttributes();
                boolean nil = false;
                for (int j = 0; j < at.getLength(); j++) nil |= "nil".equals(at.item(j).getLocalName()) && "true".equals(at.item(j).getNodeValue());
                p.m.put(c.getLocalName(), nil ? null : c.getTextContent());
            }
            String res = h.call(p);
            body = "<" + name + "Response xmlns=\"http://tempuri.org/\"><" + name + "Result>" + res + "</" + name + "Result></" + name + "Response>";
        } catch (Exception e) {
            code = 500;
            body = "<soap:Fault><soap:Code><soap:Value>soap:" + (e instanceof IllegalArgumentException ? "Sender" : "Receiver")
                    + "</soap:Value></soap:Code><soap:Reason><soap:Text xml:lang=\"es\">" + esc(Objects.toString(e.getMessage(), e.toString()))
                    + "</soap:Text></soap:Reason></soap:Fault>";
        }
        byte[] out = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>").getBytes(UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/soap+xml; charset=utf-8");
        x.sendResponseHeaders(code, out.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(out);
        }
    }

    /** Starts a fresh instance (seed data) on 127.0.0.1:port; port 0 takes a free one. */
    public static StandInService start(int port) throws IOException {
        StandInService s = new StandInService();
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    /** The endpoint URL (any path serves every method). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(Integer.parseInt(args[0])).url());
    }
}
