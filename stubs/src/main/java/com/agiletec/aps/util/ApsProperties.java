// Stand-in for the portal engine: properties such as the titles of a widget type by language code.
package com.agiletec.aps.util;

import java.util.Properties;

public class ApsProperties extends Properties {

}
