// Stand-in for sardine-android's WebDAV model class Multistatus, with a reader for the PROPFIND reply.
package com.thegrizzlylabs.sardineandroid.model;

import android.util.Xml;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Multistatus {
    private final List<Response> response = new ArrayList<>();

    public List<Response> getResponse() {
        return response;
    }

    /** Reads a DAV: multistatus document (namespace prefixes are ignored). */
    public static Multistatus parse(InputStream in) throws IOException {
        Multistatus result = new Multistatus();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(in, null);
            Response current = null;
            Propstat propstat = null;
            String text = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // getName gives the local name alone, so a response, href or status element of any
                // namespace counts, where the library's model is bound to the DAV: namespace.
                String name = parser.getName();
                if (event == XmlPullParser.START_TAG) {
                    text = null;
                    if ("response".equals(name)) {
                        current = new Response();
                    } else if ("propstat".equals(name) && current != null) {
                        propstat = new Propstat();
                        current.getPropstat().add(propstat);
                    } else if ("collection".equals(name) && propstat != null) {
                        propstat.getProp().getResourcetype().setCollection(new Object());
                    }
                } else if (event == XmlPullParser.TEXT) {
                    text = parser.getText().trim();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("response".equals(name) && current != null) {
                        result.response.add(current);
                        current = null;
                    } else if ("href".equals(name) && current != null) {
                        current.setHref(text);
                    } else if ("propstat".equals(name)) {
                        propstat = null;
                    } else if ("status".equals(name) && propstat != null) {
                        propstat.setStatus(text);
                    } else if (propstat != null) {
                        propstat.getProp().set(name, text);
                    }
                    text = null;
                }
            }
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        }
        return result;
    }
}
