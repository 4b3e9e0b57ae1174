/*
 * Checks that a configuration holds typed parameters by id. Each parameter reports its default
 * until a value is put. A value is produced by the parameter's parseValue from text and stored
 * with put, and a validator can refuse it. validate and the getters report mandatory parameters
 * that are still unset.
 */
package de.dortario.ke.mrapp.rulelearning.core.config;

import de.dortario.ke.mrapp.rulelearning.core.heuristics.FMeasure;
import de.dortario.ke.mrapp.rulelearning.core.heuristics.Heuristic;
import de.dortario.ke.mrapp.rulelearning.core.heuristics.Precision;
import de.dortario.ke.mrapp.rulelearning.core.logging.Log;

import java.util.List;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Tests configurations and their parameters (J5).
 */
class ConfigurationTest {

    /**
     * J5: values parsed from text and put, defaults, typed getters and the text of a configuration.
     */
    @Test
    void configuresAComponent() {
        // One parameter of every kind, each with a default value.
        Configuration configuration = new Configuration(StringParameter.create("s", "x"),
                BooleanParameter.create("b", false), ShortParameter.create("sh", (short) 1),
                IntParameter.create("k", 5), LongParameter.create("l", 2L), FloatParameter.create("f", 1.5f),
                DoubleParameter.create("d", 0.5), HeuristicParameter.create("h", new Precision()),
                LogLevelParameter.create("log", Log.Level.INFO));
        // Defaults come back from get and from the typed getters before anything is put.
        assertEquals(5, configuration.getInt("k"));
        assertEquals(new Precision(), configuration.get("h"));
        // contains stays false while "k" holds only its default, and turns true only once a value
        // is put.
        assertFalse(configuration.contains("k"));
        // Each pair is a parameter id and the text its parser reads; "9000000000" is beyond the
        // int range and so needs the long parameter.
        String[][] texts = {{"s", "text"}, {"b", "true"}, {"sh", "7"}, {"k", "-7"}, {"l", "9000000000"},
                {"f", "2.5"}, {"d", "0.25"}, {"h", "f-measure (beta=2.0)"}, {"log", "DEBUG"}};

        for (String[] text : texts) {
            // getParameter supplies the parser for that id, and put stores what it returns.
            configuration.put(text[0], configuration.getParameter(text[0]).parseValue(text[1]));
        }

        assertTrue(configuration.contains("k"));
        assertEquals("text", configuration.getString("s"));
        assertTrue(configuration.getBoolean("b"));
        assertEquals(7, configuration.getShort("sh"));
        assertEquals(-7, configuration.getInt("k"));
        assertEquals(9000000000L, configuration.getLong("l"));
        assertEquals(2.5f, configuration.getFloat("f"));
        assertEquals(0.25, configuration.getDouble("d"));
        assertEquals(new FMeasure(2), configuration.<Heuristic>get("h"));
        assertEquals(Log.Level.DEBUG, configuration.get("log"));
        // toString writes each parameter as "-id value" inside braces.
        assertEquals("{-k 3}", new Configuration(List.of(IntParameter.create("k", 3))).toString());
    }

    /**
     * An unknown id, a refusing validator and unparsable text are refused, and a refused value is not stored.
     */
    @Test
    void refusals() {
        IntParameter k = IntParameter.create("k", 5);
        // The validator refuses a value by throwing; returning normally accepts it.
        k.setValidator(value -> {
            if (value < 0) {
                throw new IllegalArgumentException("negative");
            }
        });
        Configuration configuration = new Configuration(k);
        // An unknown id is refused by put and by get alike.
        assertThrows(NoSuchElementException.class, () -> configuration.put("unknown", 1));
        assertThrows(NoSuchElementException.class, () -> configuration.get("unknown"));
        // The validator runs on put, and the refused -1 leaves the earlier 5 in place.
        assertThrows(IllegalArgumentException.class, () -> configuration.put("k", -1));
        assertEquals(5, configuration.getInt("k"));
        // The text is not trimmed, so a trailing space makes it unparsable.
        assertThrows(NumberFormatException.class, () -> k.parseValue("7 "));
        // The level text is case-sensitive: "DEBUG" parses, but "info" does not.
        assertThrows(IllegalArgumentException.class, () -> LogLevelParameter.create("l", null).parseValue("info"));
        assertThrows(IllegalArgumentException.class, () -> HeuristicParameter.create("h", null).parseValue("gain"));
    }

    /**
     * validate lists every missing mandatory parameter, and passes once all are put; an unset one prints as null.
     */
    @Test
    void validateListsEveryMissingMandatoryParameter() {
        // "a" and "b" have no default, while "c" has the default 1 and so never counts as missing.
        Configuration configuration = new Configuration(IntParameter.createMandatory("a"),
                StringParameter.createMandatory("b"), IntParameter.create("c", 1));
        // get on an unset mandatory parameter throws instead of returning null, although toString
        // prints it as null.
        assertThrows(IllegalStateException.class, () -> configuration.get("a"));
        assertTrue(configuration.toString().contains("-a null"));
        // validate names every missing id in quotes in a single message, so all gaps show at once.
        IllegalStateException exception = assertThrows(IllegalStateException.class, configuration::validate);
        assertTrue(exception.getMessage().contains("\"a\""));
        assertTrue(exception.getMessage().contains("\"b\""));
        assertFalse(exception.getMessage().contains("\"c\""));
        // Once "a" is put, only "b" is reported missing.
        configuration.put("a", 1);
        exception = assertThrows(IllegalStateException.class, configuration::validate);
        assertFalse(exception.getMessage().contains("\"a\""));
        configuration.put("b", "x");
        // With both mandatory values put, validate returns without throwing.
        configuration.validate();
    }

}
