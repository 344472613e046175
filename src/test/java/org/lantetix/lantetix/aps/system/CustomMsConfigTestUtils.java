/*
 * Extends the base test configuration in two ways: it appends one Spring XML from the remote-bean
 * test folder to the inherited config paths, and it copies that folder's consumer config resource
 * into config/sysconfig/test under the protectedBaseDiskRoot property before returning the
 * inherited properties.
 */
package org.lantetix.lantetix.aps.system;

import com.agiletec.aps.MsConfigTestUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

/**
 * The node of the remote bean tests: the host's base configuration plus the test's beans, and the
 * test's consumer config on file.
 */
public class CustomMsConfigTestUtils extends MsConfigTestUtils {

    private static final String FOLDER = "org/lantetix/lantetix/aps/system/services/remotebean/";

    @Override
    public String[] getSpringConfigFilePaths() {
        // ArrayUtils.add returns a new array with the bean test XML placed after all inherited
        // paths.
        return ArrayUtils.add(super.getSpringConfigFilePaths(), "classpath:" + FOLDER + "InjectionOnMethodBeanTest.xml");
    }

    @Override
    public Map<String, Object> getProperties() throws IOException {
        Map<String, Object> props = super.getProperties();
        Path file = Path.of((String) props.get("protectedBaseDiskRoot"), "config/sysconfig/test/remoteBeans_consumerConfig.xml");
        Files.createDirectories(file.getParent());
        try (InputStream is = getClass().getClassLoader().getResourceAsStream(FOLDER + "InjectionOnMethodBeanTest_consumerConfig.xml")) {
            // Files.copy with no options throws FileAlreadyExistsException if the target already
            // exists, so each call needs a fresh protectedBaseDiskRoot.
            Files.copy(is, file);
        }
        return props;
    }

}
