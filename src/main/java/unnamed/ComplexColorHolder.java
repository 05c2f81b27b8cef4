/*
 * Holds a resolved colour attribute and builds one from a colour resource file. inflate checks the
 * XML root with one parser, then reads the file again with a fresh parser, so
 * ColorStateList.createFromXml starts at the document's beginning. The result carries no shader
 * and takes the list's default colour as its plain colour.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Shader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * A colour attribute's value: a shader, a colour state list, or a plain colour.
 */
public final class ComplexColorHolder {
    public final Shader shader;
    public final ColorStateList colorStateList;
    public int color;

    public ComplexColorHolder(Shader shader, ColorStateList colorStateList, int color) {
        this.shader = shader;
        this.colorStateList = colorStateList;
        this.color = color;
    }

    /** A colour resource given as a {@code <selector>}; any other root element is refused. */
    public static ComplexColorHolder inflate(Resources resources, int resId, Resources.Theme theme) throws IOException, XmlPullParserException {
        XmlResourceParser parser = resources.getXml(resId);
        try {
            int type;
            // Skips processing instructions, text and other events before the first element; an
            // empty document stops at END_DOCUMENT.
            while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
                // skip to the root element
            }
            if (type != XmlPullParser.START_TAG) {
                throw new XmlPullParserException("No start tag found");
            }
            if (!"selector".equals(parser.getName())) {
                throw new XmlPullParserException(parser.getPositionDescription() + ": unsupported complex color tag " + parser.getName());
            }
            XmlResourceParser listParser = resources.getXml(resId);
            try {
                ColorStateList list = ColorStateList.createFromXml(resources, listParser, theme);
                return new ComplexColorHolder(null, list, list.getDefaultColor());
            } finally {
                listParser.close();
            }
        } finally {
            // Both parsers are closed in finally blocks, so a refused root or a parse failure
            // still releases them.
            parser.close();
        }
    }
}
