/* Stand-in for the XmlToJson library (fr.arnaudguyon, not served here): converts an XML string to
   an org.json JSONObject; repeated sibling elements become a JSONArray, text becomes strings. */
package fr.arnaudguyon.xmltojsonlib;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.StringReader;

public class XmlToJson {
    private final JSONObject json;

    private XmlToJson(JSONObject json) {
        this.json = json;
    }

    /** The converted document, or null when the string is not XML. */
    public JSONObject toJson() {
        return json;
    }

    @Override
    public String toString() {
        return String.valueOf(json);
    }

    public static class Builder {
        private final String xml;

        public Builder(String xml) {
            this.xml = xml;
        }

        public XmlToJson build() {
            try {
                XmlPullParser p = XmlPullParserFactory.newInstance().newPullParser();
                p.setInput(new StringReader(xml));
                p.nextTag();
                JSONObject root = new JSONObject();
                root.put(p.getName(), read(p));
                return new XmlToJson(root);
            } catch (XmlPullParserException | IOException | JSONException e) {
                return new XmlToJson(null);
            }
        }

        /** An element with children becomes an object (its own text under "content"), a text element its text. */
        private static Object read(XmlPullParser p) throws XmlPullParserException, IOException, JSONException {
            JSONObject object = new JSONObject();
            StringBuilder text = new StringBuilder();
            for (int e = p.next(); e != XmlPullParser.END_TAG; e = p.next()) {
                if (e == XmlPullParser.START_TAG) {
                    // Attributes are never read, so they are dropped; the XmlToJson library puts
                    // them into the element's object as keys.
                    String name = p.getName();
                    Object child = read(p);
                    Object previous = object.opt(name);
                    if (previous instanceof JSONArray) {
                        ((JSONArray) previous).put(child);
                    } else if (previous != null) {
                        object.put(name, new JSONArray().put(previous).put(child));
                    } else {
                        object.put(name, child);
                    }
                } else if (e == XmlPullParser.TEXT) {
                    text.append(p.getText());
                } else if (e == XmlPullParser.END_DOCUMENT) {
                    throw new XmlPullParserException("Unexpected end of document");
                }
            }
            String content = text.toString().trim();
            if (object.length() == 0) {
                return content;
            }
            if (content.length() > 0) {
                object.put("content", content);
            }
            return object;
        }
    }
}
