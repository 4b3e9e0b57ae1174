package de.dortario.ke.mrapp.rulelearning.core.heuristics;

import de.mrapp.util.Condition;
import de.dortario.ke.mrapp.rulelearning.core.config.ParameterParser;

import org.jetbrains.annotations.NotNull;

/**
 * A parser that allows to parse string representations of the class {@link Heuristic}.
 */
public class HeuristicParser implements ParameterParser<Heuristic> {

    /**
     * The parsers that are used internally.
     */
    @SuppressWarnings("unchecked")
    private static final ParameterParser<? extends Heuristic>[] PARSERS =
            new ParameterParser[]{
                    new Accuracy.Parser(), new FMeasure.Parser(), new HammingLoss.Parser(),
                    new JaccardIndex.Parser(), new Laplace.Parser(), new MEstimate.Parser(),
                    new Precision.Parser(), new Recall.Parser()};

    @Override
    @NotNull public Heuristic parseValue(@NotNull final String value) {
        Condition.INSTANCE.ensureNotNull(value, "The string may not be null");

        // Parsers are tried in array order and the first success wins, so the order matters if two
        // parsers accept the same string.
        for (ParameterParser<? extends Heuristic> parser : PARSERS) {
            try {
                // Any RuntimeException, including NumberFormatException for a bad beta, moves on
                // to the next parser. The cause is not kept in the final exception.
                return parser.parseValue(value);
            } catch (RuntimeException e) {
                // Continue by trying the next parser
            }
        }

        throw new IllegalArgumentException("Invalid string: " + value);
    }

}
