/* Stand-in for ksoap2-android's SoapEnvelope (not served here): writes a SOAP 1.2 request from
   bodyOut and reads the reply body into bodyIn (SoapObject / SoapPrimitive tree, or a SoapFault). */
package org.ksoap2;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class SoapEnvelope {
    public static final int VER12 = 120;
    public static final String ENV12 = "http://www.w3.org/2003/05/soap-envelope";

    public final int version;
    public Object bodyIn;
    public Object bodyOut;

    public SoapEnvelope(int version) {
        // The version is only stored: write and parse always use the SOAP 1.2 envelope namespace,
        // whereas ksoap2 picks the envelope and encoding namespaces from the version.
        this.version = version;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The request document: bodyOut as {@code <Method xmlns="ns"><Param>value</Param>…</Method>}. */
    public byte[] write() {
        // ksoap2's write takes an XmlSerializer, but this one returns the whole request as UTF-8
        // bytes. The implicitTypes and dotNet flags of SoapSerializationEnvelope have no effect
        // here, although ksoap2 reads them when it writes.
        SoapObject method = (SoapObject) bodyOut;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap12:Envelope xmlns:soap12=\"")
                .append(ENV12).append("\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><soap12:Body><")
                .append(method.getName()).append(" xmlns=\"").append(escape(method.getNamespace())).append("\">");
        for (int i = 0; i < method.getPropertyCount(); i++) {
            String name = method.getPropertyName(i);
            Object value = method.getProperty(i);
            if (value == null) {
                sb.append('<').append(name).append(" xsi:nil=\"true\"/>");
            } else {
                sb.append('<').append(name).append('>').append(escape(value.toString())).append("</").append(name).append('>');
            }
        }
        sb.append("</").append(method.getName()).append("></soap12:Body></soap12:Envelope>");
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Reads a reply: the first element of its Body becomes bodyIn; a Fault becomes a SoapFault. */
    public void parse(InputStream in) throws IOException, XmlPullParserException {
        // ksoap2's parse is given a ready XmlPullParser, but this one builds its own
        // namespace-aware parser from the stream.
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser p = factory.newPullParser();
        p.setInput(in, null);
        p.nextTag();
        p.require(XmlPullParser.START_TAG, ENV12, "Envelope");
        p.nextTag();
        if ("Header".equals(p.getName())) {
            // The Header's content is read and dropped, where ksoap2 keeps the header elements in
            // headerIn.
            read(p);
            p.nextTag();
        }
        p.require(XmlPullParser.START_TAG, ENV12, "Body");
        if (p.nextTag() == XmlPullParser.END_TAG) {
            bodyIn = null;
        } else if ("Fault".equals(p.getName()) && ENV12.equals(p.getNamespace())) {
            bodyIn = fault(p);
        } else {
            bodyIn = read(p);
        }
    }

    /** An element with child elements, or with no text, is a SoapObject; a text element a SoapPrimitive. */
    private static Object read(XmlPullParser p) throws IOException, XmlPullParserException {
        SoapObject object = new SoapObject(p.getNamespace(), p.getName());
        StringBuilder text = new StringBuilder();
        for (int e = p.next(); e != XmlPullParser.END_TAG; e = p.next()) {
            if (e == XmlPullParser.START_TAG) {
                object.addProperty(p.getName(), read(p));
            } else if (e == XmlPullParser.TEXT) {
                text.append(p.getText());
            } else if (e == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("Unexpected end of reply", p, null);
            }
        }
        if (object.getPropertyCount() == 0 && text.toString().trim().length() > 0) {
            return new SoapPrimitive(text.toString());
        }
        return object;
    }

    private static SoapFault fault(XmlPullParser p) throws IOException, XmlPullParserException {
        int depth = p.getDepth();
        String reason = "SOAP Fault";
        while (p.next() != XmlPullParser.END_TAG || p.getDepth() > depth) {
            if (p.getEventType() == XmlPullParser.START_TAG && "Text".equals(p.getName())) {
                reason = p.nextText().trim();
            } else if (p.getEventType() == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("Unexpected end of reply", p, null);
            }
        }
        return new SoapFault(reason);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
