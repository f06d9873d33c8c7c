/*
 * Data holder for one guide, filled by three chained constructors. The nine-argument one sets the
 * basic shipment fields; the fourteen-argument one adds order, product, payment, state code, image
 * and phone; the sixteen-argument one adds the state name and separates the guide number from
 * pedido1. Only getters follow, so nothing changes after construction.
 */
package com.tallatro.estusolucionEspecialesJS.modelos;

public class GuiasD {
    /**
     * Fields that a constructor does not set stay null, and intCodEstado stays 0; abrirGuia copies
     * all of them to preferences.
     */
    private String strGuia, pedido1, strDescripcionP, strDestinatario, strValor, strPeso, strDireccionDe,
            remitente, teldes, strCelular, nomprd, dircli, strNomForPag, strEstado, strPrueba;
    private int intCodEstado;

    public GuiasD() {
    }

    public GuiasD(String guia, String descon, String destinatario, String valpag, String pespaq, String dirdes,
                  String remitente, String teldes, String dircli) {
        this.strGuia = guia;
        this.strDescripcionP = descon;
        this.strDestinatario = destinatario;
        this.strValor = valpag;
        this.strPeso = pespaq;
        this.strDireccionDe = dirdes;
        this.remitente = remitente;
        this.teldes = teldes;
        this.dircli = dircli;
    }

    public GuiasD(String pedido1, String descon, String destinatario, String valpag, String pespaq, String dirdes,
                  String remitente, String teldes, String dircli, String nomprd, String nomforpag, int codest,
                  String imgweb, String telcli) {
        // pedido1 is also passed as the guide, so strGuia and pedido1 hold the same value after
        // this constructor.
        this(pedido1, descon, destinatario, valpag, pespaq, dirdes, remitente, teldes, dircli);
        this.pedido1 = pedido1;
        this.nomprd = nomprd;
        this.strNomForPag = nomforpag;
        this.intCodEstado = codest;
        this.strPrueba = imgweb;
        this.strCelular = telcli;
    }

    public GuiasD(String guia, String descon, String destinatario, String valpag, String pespaq, String dirdes,
                  String remitente, String teldes, String dircli, String nomprd, String numguia, String nomforpag,
                  String estado, Integer codest, String imgweb, String telcli) {
        // numguia becomes pedido1 and, for a moment, strGuia; the next line then replaces strGuia
        // with guia. For example, guia "A" and numguia "B" end with strGuia "A" and pedido1 "B".
        // codest is unboxed here, so a null Integer throws NullPointerException.
        this(numguia, descon, destinatario, valpag, pespaq, dirdes, remitente, teldes, dircli, nomprd, nomforpag,
                codest, imgweb, telcli);
        this.strGuia = guia;
        this.strEstado = estado;
    }

    public String getStrGuia() { return strGuia; }
    public String getpedido1() { return pedido1; }
    public String getStrDescripcionP() { return strDescripcionP; }
    public String getStrDestinatario() { return strDestinatario; }
    public String getStrValor() { return strValor; }
    public String getStrPeso() { return strPeso; }
    public String getStrDireccionDe() { return strDireccionDe; }
    public String getremitente() { return remitente; }
    public String getteldes() { return teldes; }
    public String getStrCelular() { return strCelular; }
    public String getnomprd() { return nomprd; }
    public String getdircli() { return dircli; }
    public String getStrNomForPag() { return strNomForPag; }
    public String getStrEstado() { return strEstado; }
    public String getStrPrueba() { return strPrueba; }
    public int getIntCodEstado() { return intCodEstado; }
}
