/*
 * Collects exposable bean definitions from XML. The comma-separated location patterns go through
 * Spring's pattern resolver, and each resource found is parsed by a SAX handler. The handler puts
 * every bean element into the map of its enclosing component's code. Maps keep insertion order, so
 * components and beans come out in the order they were read, and any failure is wrapped into a
 * single EntException.
 */
package org.lantetix.lantetix.ent.system.remotebean.cache;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;

import org.lantetix.lantetix.ent.exception.EntException;
import org.lantetix.lantetix.ent.util.EntSafeXmlUtils;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the exposable bean definitions:
 * &lt;exposableBeans&gt;&lt;component code="core"&gt;&lt;bean name="..." class="..."/&gt;&lt;/component&gt;&lt;/exposableBeans&gt;
 */
public class ExposableBeanDefLoader {

	/**
	 * @return component code to (bean name to class name), the files of the same component merged
	 */
	public static Map<String, Map<String, String>> extractExposableBeanDefLoader(String locationPatterns) throws EntException {
		Map<String, Map<String, String>> exposableBeans = new LinkedHashMap<>();
		try {
			PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
			// Each pattern is trimmed, so "a.xml, b.xml" gives two patterns; a pattern that
			// matches no resource adds nothing.
			for (String locationPattern : locationPatterns.split(",")) {
				for (Resource resource : resolver.getResources(locationPattern.trim())) {
					SAXParser parser = EntSafeXmlUtils.newSafeSAXParser();
					try (InputStream is = resource.getInputStream()) {
						parser.parse(is, new DefaultHandler() {
							private Map<String, String> component;

							@Override
							public void startElement(String uri, String localName, String qName, Attributes attributes) {
								if ("component".equals(qName)) {
									// A component code already seen, in this file or an earlier
									// one, reuses its map, so components with the same code are
									// merged.
									component = exposableBeans.computeIfAbsent(attributes.getValue("code"), k -> new LinkedHashMap<>());
								} else if ("bean".equals(qName)) {
									// A later bean with the same name replaces the earlier class.
									// A bean element before any component element in a file has no
									// map to go into, and the error ends up in the EntException.
									component.put(attributes.getValue("name"), attributes.getValue("class"));
								}
							}
						});
					}
				}
			}
		} catch (Exception e) {
			throw new EntException("Error reading exposable beans from " + locationPatterns, e);
		}
		return exposableBeans;
	}

}
