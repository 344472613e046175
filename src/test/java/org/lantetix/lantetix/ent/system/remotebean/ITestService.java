package org.lantetix.lantetix.ent.system.remotebean;

import java.util.List;
import java.util.Map;

import org.lantetix.lantetix.ent.exception.EntException;

/**
 * A manager that test provider nodes expose.
 */
public interface ITestService {

    String echo(String text);

    List<String> split(String text);

    Map<String, Integer> lengths(List<String> words);

    void touch();

    String fail(String message) throws EntException;

    /**
     * The states back; none is refused.
     */
    List<Thread.State> states(List<Thread.State> states) throws Refused;

    class Refused extends Exception {

        public Refused(String message) {
            super(message);
        }

    }

}
