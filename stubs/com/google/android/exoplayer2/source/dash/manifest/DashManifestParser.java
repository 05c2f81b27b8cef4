// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.source.dash.manifest.DashManifestParser: reads the BaseURL elements.
package com.google.android.exoplayer2.source.dash.manifest;

import android.net.Uri;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DashManifestParser {
    public DashManifest parse(Uri uri, InputStream inputStream) throws IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            // Keeps each BaseURL text as is at priority 1 and ignores uri, where ExoPlayer
            // resolves relative ones and reads the whole MPD.
            NodeList nodes = factory.newDocumentBuilder().parse(inputStream).getElementsByTagNameNS("*", "BaseURL");
            List<BaseUrl> urls = new ArrayList<>();
            for (int i = 0; i < nodes.getLength(); i++) {
                Element e = (Element) nodes.item(i);
                String url = e.getTextContent().trim();
                urls.add(new BaseUrl(url, e.getAttribute("serviceLocation"), 1));
            }
            return new DashManifest(urls);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
