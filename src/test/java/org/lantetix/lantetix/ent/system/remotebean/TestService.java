/*
 * Implements each ITestService method locally with fixed, simple results, and throws EntException
 * or Refused where the interface allows it. It counts calls to touch in a public field that tests
 * read from the provider's bean.
 */
package org.lantetix.lantetix.ent.system.remotebean;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.lantetix.lantetix.ent.exception.EntException;

/**
 * The test manager that provider nodes serve.
 */
public class TestService implements ITestService {

    public int touches;

    @Override
    public String echo(String text) {
        return "echo " + text;
    }

    @Override
    public List<String> split(String text) {
        // Splits on each single space, so "a bb" gives [a, bb]; the returned list is unmodifiable.
        return List.of(text.split(" "));
    }

    @Override
    public Map<String, Integer> lengths(List<String> words) {
        Map<String, Integer> lengths = new TreeMap<>();
        // The TreeMap keeps keys sorted, and a repeated word just overwrites its entry with the
        // same length, so [a, bb] gives {a=1, bb=2}.
        words.forEach(w -> lengths.put(w, w.length()));
        return lengths;
    }

    @Override
    public void touch() {
        touches++;
    }

    @Override
    public String fail(String message) throws EntException {
        throw new EntException(message);
    }

    @Override
    public List<Thread.State> states(List<Thread.State> states) throws Refused {
        // An empty list is refused, which lets callers check that a nested checked exception
        // crosses a remote call.
        if (states.isEmpty()) {
            throw new Refused("no states");
        }
        return states;
    }

}
