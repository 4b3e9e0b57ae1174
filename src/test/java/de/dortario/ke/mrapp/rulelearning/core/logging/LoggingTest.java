/*
 * Checks that a Log drops messages below its level, and that it replaces each argument with the
 * output of the first formatter registered for its type. It then hands the text to a writer, which
 * a Tee can fan out to several outputs. The default writer picks standard output or standard error
 * by level. Also checks the text built by both iterable formatters and by property concatenations,
 * including that toString empties a concatenation.
 */
package de.dortario.ke.mrapp.rulelearning.core.logging;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Tests logging (J6) and the formatting of text (J7).
 */
class LoggingTest {

    /**
     * J6: level filtering, parameters, formatters per type, and one message to several writers.
     */
    @Test
    void logsMessages() {
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        // A writer receives the level, the message and the cause; this one adds the level itself.
        Log.Writer firstWriter = (level, message, cause) -> first.add(level + " " + message);
        // The Tee forwards each message to all of its current outputs.
        Tee tee = new Tee(firstWriter);
        tee.addOutput((level, message, cause) -> second.add(message));
        Log log = new Log(Log.Level.INFO, tee);
        // Integer arguments are formatted as "#value" before they are put into the message.
        log.addFormatter(Integer.class, value -> "#" + value);
        // DEBUG is below INFO, so this message is dropped.
        log.debug("dropped %s", 1);
        log.info("%s and %s", 2, "x");
        // Without arguments, "100%" passes through unchanged instead of being read as a format
        // string.
        log.warn("100%");
        // From here on, only the second writer receives messages, and 3 is printed plainly.
        tee.removeOutput(firstWriter);
        log.removeFormatter(Integer.class);
        log.error("%s", 3);
        assertEquals(Arrays.asList("INFO #2 and x", "WARN 100%"), first);
        assertEquals(Arrays.asList("#2 and x", "100%", "3"), second);
    }

    /**
     * The level filters by rank: ALL lets everything pass, OFF nothing; the first matching formatter wins.
     */
    @Test
    void levelsAndFormatters() {
        List<String> messages = new ArrayList<>();
        // OFF drops even errors.
        Log log = new Log(Log.Level.OFF, (level, message, cause) -> messages.add(message));
        log.error("off");
        log.setLogLevel(Log.Level.ALL);
        // Number is registered before Integer, so 1 prints as "number": the first matching
        // formatter in order of addition wins, and a null argument prints as "null".
        log.addFormatter(Number.class, value -> "number");
        log.addFormatter(Integer.class, value -> "integer");
        log.verbose("%s %s", 1, null);
        log.setLogLevel(Log.Level.WARN);
        log.info("info");
        log.warn("warn");
        assertEquals(Arrays.asList("number null", "warn"), messages);
    }

    /**
     * StdWriter writes ERROR to standard error and the rest to standard output, each with the cause's stack trace.
     */
    @Test
    void stdWriterChoosesTheStream() {
        // The standard streams are saved and restored in finally, so later code writes to the real
        // ones even if an assertion here fails.
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        ByteArrayOutputStream errBytes = new ByteArrayOutputStream();

        try {
            System.setOut(new PrintStream(outBytes, true));
            System.setErr(new PrintStream(errBytes, true));
            // A Log given only a level writes to the standard streams.
            Log log = new Log(Log.Level.ALL);
            log.warn("careful", new IllegalStateException("cause one"));
            // The cause comes before the format arguments; ERROR goes to standard error, and the
            // lower levels go to standard output.
            log.error("failed %s", new IllegalArgumentException("cause two"), "now");
        } finally {
            System.setOut(out);
            System.setErr(err);
        }

        assertTrue(outBytes.toString().startsWith("careful"));
        assertTrue(outBytes.toString().contains("IllegalStateException: cause one"));
        assertFalse(outBytes.toString().contains("failed"));
        assertTrue(errBytes.toString().startsWith("failed now"));
        assertTrue(errBytes.toString().contains("IllegalArgumentException: cause two"));
    }

    /**
     * J7: both iterable formatters with prefix, suffix, separator, sorting and item formatter, and property
     * concatenations.
     */
    @Test
    void formatsText() {
        List<Integer> items = Arrays.asList(3, null, 1);
        // The defaults are "{", ", " and "}"; a null item prints as "null", and without a
        // comparator the order is kept.
        assertEquals("{3, null, 1}", new IterableFormatter.Builder<List<Integer>, Integer>().build().format(items));
        // The comparator sorts the items before the item formatter is applied.
        assertEquals("[#1; #2; #3]", new IterableFormatter.Builder<List<Integer>, Integer>().setPrefix("[")
                .setSuffix("]").setSeparator("; ").setComparator(Comparator.naturalOrder())
                .setFormatter(item -> "#" + item).build().format(Arrays.asList(3, 1, 2)));
        assertEquals("{}", new IterableFormatter.Builder<List<Integer>, Integer>().build().format(List.of()));
        // Sorting by length gives "b", "aa", "ccc", and the formatter keeps the first letter of
        // each, giving "b|a|c".
        assertEquals("<b|a|c>", new de.dortario.ke.mrapp.rulelearning.core.model.IterableFormatter.Builder<String>()
                .setPrefix("<").setSuffix(">").setSeparator("|").setComparator(Comparator.comparing(String::length))
                .setFormatter(item -> item.substring(0, 1)).build().format(Arrays.asList("ccc", "b", "aa")));

        PropertyConcatenation concatenation = new PropertyConcatenation.Builder().build();
        assertEquals("(a=1, b=null)", concatenation.append("a", 1).append("b", null).toString());
        // toString consumed "a" and "b", so this concatenation holds only "c".
        assertEquals("(c=2)", concatenation.append("c", 2).toString());
        PropertyConcatenation withoutNulls = new PropertyConcatenation.Builder().setIncludeNullValues(false)
                .setPrefix("[").setSuffix("]").setSeparator("; ").setAssignmentOperator(":").build();
        // With null values excluded, "a" is skipped entirely.
        assertEquals("[b:2; c:3]", withoutNulls.append("a", null).append("b", 2).append("c", 3).toString());
        // When only null values were appended, the result is empty, without prefix or suffix.
        assertEquals("", withoutNulls.append("a", null).toString());
    }

    /**
     * toString consumes what was appended, so a second call throws, and a blank name is refused.
     */
    @Test
    void propertyConcatenationRefusals() {
        PropertyConcatenation concatenation = new PropertyConcatenation.Builder().build();
        // toString throws when nothing is pending, both before any append and after an earlier
        // toString.
        assertThrows(IllegalStateException.class, concatenation::toString);
        concatenation.append("a", 1).toString();
        assertThrows(IllegalStateException.class, concatenation::toString);
        // A blank name is refused.
        assertThrows(IllegalArgumentException.class, () -> concatenation.append(" ", 1));
    }

}
