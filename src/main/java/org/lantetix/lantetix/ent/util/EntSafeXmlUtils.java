/*
 * Builds a new SAX parser from a fresh factory that refuses DOCTYPE declarations and turns off
 * external general entities, external parameter entities and XInclude; each call returns an
 * independent parser.
 */
package org.lantetix.lantetix.ent.util;

import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * XML parsers that refuse DOCTYPE declarations and external entities.
 */
public class EntSafeXmlUtils {

    public static SAXParser newSafeSAXParser() throws ParserConfigurationException, SAXException {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        // Every feature has to be set before newSAXParser, because the parser takes the factory's
        // settings when it is created; setFeature throws ParserConfigurationException for a
        // feature the JAXP implementation does not recognise.
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        factory.setXIncludeAware(false);
        return factory.newSAXParser();
    }

}
