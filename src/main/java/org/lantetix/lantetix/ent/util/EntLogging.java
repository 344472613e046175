/*
 * Wraps an SLF4J logger so that error messages reach it with every carriage return and line feed
 * replaced. The factory builds one wrapper per class, and error() cleans the format and each
 * argument before it delegates.
 */
package org.lantetix.lantetix.ent.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loggers that strip line breaks from what they log, so that a logged value cannot forge log lines.
 */
public class EntLogging {

    public static class EntLogFactory {

        public static EntLogger getSanitizedLogger(Class<?> clazz) {
            return new EntLogger(LoggerFactory.getLogger(clazz));
        }

    }

    public static class EntLogger {

        private final Logger logger;

        protected EntLogger(Logger logger) {
            this.logger = logger;
        }

        public void error(String format, Object... args) {
            Object[] sanitized = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                // Throwables and nulls pass through unchanged, so SLF4J still receives the
                // exception object itself; any other argument is turned into its String.valueOf
                // text and then cleaned.
                sanitized[i] = (args[i] instanceof Throwable || null == args[i]) ? args[i] : sanitize(String.valueOf(args[i]));
            }
            logger.error(sanitize(format), sanitized);
        }

        public static String sanitize(String text) {
            // Each CR or LF character becomes its own underscore, so "a\r\nb" gives "a__b"; a null
            // text stays null.
            return (null == text) ? null : text.replaceAll("[\r\n]", "_");
        }

    }

}
