/*
 * Reads the root element of a compiled XML resource and returns that element's attributes. It
 * expects a named root tag and turns every failure into Resources.NotFoundException.
 */
package styleutil;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

public final class StyleXmlParser {
    private StyleXmlParser() {}

    /** The attributes of the root element of an XML resource, which must be named tagName. */
    public static AttributeSet parseStyleAttributes(Context context, int xmlResId, String tagName) {
        try {
            XmlResourceParser parser = context.getResources().getXml(xmlResId);
            int type;
            // Skips the start-document event and any other non-tag events until the first element
            // or the end of the file.
            do {
                type = parser.next();
            } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT);
            // This case covers both an empty document and a root with a different name. The
            // exception thrown here is caught just below and wrapped again.
            if (type != XmlPullParser.START_TAG || !tagName.equals(parser.getName())) {
                throw new Resources.NotFoundException("No " + tagName + " element in resource " + xmlResId);
            }
            return Xml.asAttributeSet(parser);
        } catch (Exception e) {
            Resources.NotFoundException nf = new Resources.NotFoundException("Can't load " + tagName + " resource " + xmlResId);
            nf.initCause(e);
            throw nf;
        }
    }
}
