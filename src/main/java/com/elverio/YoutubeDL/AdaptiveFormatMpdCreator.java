/*
 * Turns one AdaptiveFormat into a static DASH MPD with a single Period, AdaptationSet and
 * Representation, so a player can stream one audio or video track from its url by byte ranges.
 * Each method builds a DOM tree through javax.xml, serializes it with a default Transformer, and
 * returns the XML text. If anything throws, it logs and returns null. The two methods share one
 * structure and differ only in the optional attributes they add, so a change to the common parts
 * belongs in both.
 */
package com.elverio.YoutubeDL;

import java.io.StringWriter;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AdaptiveFormatMpdCreator {
    /**
     * Needs a numeric approxDurationMs and non-null indexRange and initRange. A null format, an
     * empty duration or a missing range throws inside the try and yields null. mpdMimeType and
     * mpdCodec are set only by parseFromJsonObject.
     */
    public static String createMpdForAudio(AdaptiveFormat audioFormat) {
        try {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.newDocument();

            // The root declares the DASH namespace, the XML Schema instance prefix and the schema
            // location as plain attributes on the namespaced element.
            Element mpdRoot = doc.createElementNS("urn:mpeg:DASH:schema:MPD:2011", "MPD");
            mpdRoot.setAttribute("xmlns", "urn:mpeg:DASH:schema:MPD:2011");
            mpdRoot.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            mpdRoot.setAttribute("xsi:schemaLocation", "urn:mpeg:DASH:schema:MPD:2011 DASH-MPD.xsd");
            mpdRoot.setAttribute("minBufferTime", "PT1.500S");
            mpdRoot.setAttribute("profiles", "urn:mpeg:dash:profile:full:2011");
            mpdRoot.setAttribute("type", "static");
            // Milliseconds become seconds with three decimals: "215346" gives 215.346, written
            // "PT215.346S". Locale.US keeps a dot as the decimal separator whatever the device
            // locale.
            mpdRoot.setAttribute("mediaPresentationDuration", String.format(Locale.US, "PT%.3fS",Double.parseDouble(audioFormat.getApproxDurationMs())/1000));
            doc.appendChild(mpdRoot);

            Element period = doc.createElementNS("urn:mpeg:DASH:schema:MPD:2011", "Period");
            mpdRoot.appendChild(period);

            // AudioAdaptationSet
            Element audioAdaptationSet = doc.createElementNS("urn:mpeg:DASH:schema:MPD:2011", "AdaptationSet");
            // Id 0 is enough because each manifest holds exactly one adaptation set.
            audioAdaptationSet.setAttribute("id", "0");
            audioAdaptationSet.setAttribute("mimeType", audioFormat.getMpdMimeType());
            audioAdaptationSet.setAttribute("subsegmentAlignment", "true");
            period.appendChild(audioAdaptationSet);

            Element role1 = doc.createElementNS("urn:mpeg:DASH:schema:MPD:2011", "Role");
            role1.setAttribute("schemeIdUri", "urn:mpeg:DASH:role:2011");
            role1.setAttribute("value", "main");
            audioAdaptationSet.appendChild(role1);

            // AudioRepresentation
            Element audioRepresentation = doc.createElementNS("urn:mpeg:DASH:schema:MPD:2011", "Representation");
            // The itag becomes the Representation id, and the bitrate is copied into bandwidth
            // unchanged.
            audioRepresentation.setAttribute("id", String.valueOf(audioFormat.getItag()));
            audioRepresentation.setAttribute("codecs", audioFormat.getMpdCodec());
            audioRepresentation.setAttribute("startWithSAP", "1");
            audioRepresentation.setAttribute("maxPlayoutRate", "1");
            audioRepresentation.setAttribute("bandwidth", String.valueOf(audioFormat.getBitrate()));
            audioAdaptationSet.appendChild(audioRepresentation);
            // Emitted only for a positive count; for example, 2 writes value "2", while an unknown
            // 0 leaves the element out.
            if (audioFormat.getAudioChannels() > 0) {
                Element audioChannelConfiguration1 = doc.createElementNS("urn:mpeg:DASH:schema:MPD:2011", "AudioChannelConfiguration");
                audioChannelConfiguration1.setAttribute("schemeIdUri", "urn:mpeg:dash:23003:3:audio_channel_configuration:2011");
                audioChannelConfiguration1.setAttribute("value", String.valueOf(audioFormat.getAudioChannels()));
                audioRepresentation.appendChild(audioChannelConfiguration1);
            }
            // The whole stream url is the BaseURL. setTextContent stores it as text, so the
            // serializer escapes characters such as '&'.
            Element audioBaseUrl = doc.createElementNS("urn:mpeg:DASH:schema:MPD:2011", "BaseURL");
            audioBaseUrl.setTextContent(audioFormat.getUrl());
            audioRepresentation.appendChild(audioBaseUrl);

            Element audioSegmentBase = doc.createElementNS("urn:mpeg:DASH:schema:MPD:2011", "SegmentBase");
            // Range strings are joined with a hyphen: start "741" and end "1200" give "741-1200".
            // SegmentBase points at the index bytes, and the nested Initialization points at the
            // init bytes.
            audioSegmentBase.setAttribute("indexRange", audioFormat.getIndexRange().getStart() + "-" + audioFormat.getIndexRange().getEnd());
            audioRepresentation.appendChild(audioSegmentBase);

            Element audioInitialization = doc.createElementNS("urn:mpeg:DASH:schema:MPD:2011", "Initialization");
            audioInitialization.setAttribute("range", audioFormat.getInitRange().getStart() + "-" + audioFormat.getInitRange().getEnd());
            audioSegmentBase.appendChild(audioInitialization);

            // Transform Document to String
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource domSource = new DOMSource(doc);
            StringWriter sw = new StringWriter();
            StreamResult sr = new StreamResult(sw);
            // No output properties are set on the Transformer, so the text uses its default
            // formatting.
            transformer.transform(domSource, sr);
            return sw.toString();
        } catch (Exception e) {
            // Logs itag -1 when the format itself is null.
            YtLog.e("mpd.audio", "create MPD failed itag=" + (audioFormat == null ? -1 : audioFormat.getItag()), e);
            return null;
        }
    }

    /**
     * Same preconditions as createMpdForAudio: a numeric duration and both ranges must be present,
     * or null is returned.
     */
    public static String createMpdForVideo(AdaptiveFormat videoFormat) {
        try {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.newDocument();

            Element mpdRoot = doc.createElementNS("urn:mpeg:DASH:schema:MPD:2011", "MPD");
            mpdRoot.setAttribute("xmlns", "urn:mpeg:DASH:schema:MPD:2011");
            mpdRoot.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            mpdRoot.setAttribute("xsi:schemaLocation", "urn:mpeg:DASH:schema:MPD:2011 DASH-MPD.xsd");
            mpdRoot.setAttribute("minBufferTime", "PT1.500S");
            mpdRoot.setAttribute("profiles", "urn:mpeg:dash:profile:full:2011");
            mpdRoot.setAttribute("type", "static");
            mpdRoot.setAttribute("mediaPresentationDuration", String.format(Locale.US, "PT%.3fS",Double.parseDouble(videoFormat.getApproxDurationMs())/1000));
            doc.appendChild(mpdRoot);

            Element period = doc.createElementNS("urn:mpeg:DASH:schema:MPD:2011", "Period");
            mpdRoot.appendChild(period);

            // VideoAdaptationSet
            Element videoAdaptationSet = doc.createElementNS("urn:mpeg:DASH:schema:MPD:2011", "AdaptationSet");
            videoAdaptationSet.setAttribute("id", "0");
            videoAdaptationSet.setAttribute("mimeType", videoFormat.getMpdMimeType());
            videoAdaptationSet.setAttribute("subsegmentAlignment", "true");
            period.appendChild(videoAdaptationSet);

            Element role = doc.createElementNS("urn:mpeg:DASH:schema:MPD:2011", "Role");
            role.setAttribute("schemeIdUri", "urn:mpeg:DASH:role:2011");
            role.setAttribute("value", "main");
            videoAdaptationSet.appendChild(role);

            // VideoRepresentation
            Element videoRepresentation = doc.createElementNS("urn:mpeg:DASH:schema:MPD:2011", "Representation");
            videoRepresentation.setAttribute("id", String.valueOf(videoFormat.getItag()));
            videoRepresentation.setAttribute("codecs", videoFormat.getMpdCodec());
            videoRepresentation.setAttribute("startWithSAP", "1");
            videoRepresentation.setAttribute("maxPlayoutRate", "1");
            videoRepresentation.setAttribute("bandwidth", String.valueOf(videoFormat.getBitrate()));
            // Width, height and frame rate are each added only when positive, since 0 marks a
            // value the parser did not find.
            if (videoFormat.getWidth() > 0) {
                videoRepresentation.setAttribute("width", String.valueOf(videoFormat.getWidth()));
            }
            if (videoFormat.getHeight() > 0) {
                videoRepresentation.setAttribute("height", String.valueOf(videoFormat.getHeight()));
            }
            if (videoFormat.getFps() > 0) {
                videoRepresentation.setAttribute("frameRate", String.valueOf(videoFormat.getFps()));
            }
            videoAdaptationSet.appendChild(videoRepresentation);

            Element videoBaseUrl = doc.createElementNS("urn:mpeg:DASH:schema:MPD:2011", "BaseURL");
            // As in the audio manifest, the single Representation reads the whole file from this
            // url.
            videoBaseUrl.setTextContent(videoFormat.getUrl());
            videoRepresentation.appendChild(videoBaseUrl);

            Element videoSegmentBase = doc.createElementNS("urn:mpeg:DASH:schema:MPD:2011", "SegmentBase");
            videoSegmentBase.setAttribute("indexRange", videoFormat.getIndexRange().getStart() + "-" + videoFormat.getIndexRange().getEnd());
            videoRepresentation.appendChild(videoSegmentBase);

            Element videoInitialization = doc.createElementNS("urn:mpeg:DASH:schema:MPD:2011", "Initialization");
            // Initialization is nested under SegmentBase, the same layout as the audio manifest.
            videoInitialization.setAttribute("range", videoFormat.getInitRange().getStart() + "-" + videoFormat.getInitRange().getEnd());
            videoSegmentBase.appendChild(videoInitialization);

            // Transform Document to String
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource domSource = new DOMSource(doc);
            StringWriter sw = new StringWriter();
            StreamResult sr = new StreamResult(sw);
            transformer.transform(domSource, sr);
            return sw.toString();
        } catch (Exception e) {
            YtLog.e("mpd.video", "create MPD failed itag=" + (videoFormat == null ? -1 : videoFormat.getItag()), e);
            return null;
        }
    }
}
