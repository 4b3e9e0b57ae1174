/*
 * Builds a small weather data set by hand and scores a few rules on it with a chosen heuristic.
 * Eight rows become training instances whose features are outlook and temperature and whose ground
 * truth is play. A rule set gets a default head, one temperature rule and one rule per outlook
 * value. Each instance is given to the first rule that matches it, and that rule's confusion
 * matrix counts the prediction against the truth. The heuristic and log level are then parsed from
 * the arguments into a configuration, and the rules are ranked by the heuristic and logged.
 */
import de.dortario.ke.mrapp.rulelearning.core.config.Configuration;
import de.dortario.ke.mrapp.rulelearning.core.config.HeuristicParameter;
import de.dortario.ke.mrapp.rulelearning.core.config.LogLevelParameter;
import de.dortario.ke.mrapp.rulelearning.core.heuristics.ConfusionMatrix;
import de.dortario.ke.mrapp.rulelearning.core.heuristics.Heuristic;
import de.dortario.ke.mrapp.rulelearning.core.iterators.NominalConditionIterator;
import de.dortario.ke.mrapp.rulelearning.core.logging.Log;
import de.dortario.ke.mrapp.rulelearning.core.model.Attribute;
import de.dortario.ke.mrapp.rulelearning.core.model.AttributeHashMap;
import de.dortario.ke.mrapp.rulelearning.core.model.GroundTruth;
import de.dortario.ke.mrapp.rulelearning.core.model.InstanceSet;
import de.dortario.ke.mrapp.rulelearning.core.model.TrainingInstance;
import de.dortario.ke.mrapp.rulelearning.core.model.rules.Body;
import de.dortario.ke.mrapp.rulelearning.core.model.rules.Condition;
import de.dortario.ke.mrapp.rulelearning.core.model.rules.Head;
import de.dortario.ke.mrapp.rulelearning.core.model.rules.NominalCondition;
import de.dortario.ke.mrapp.rulelearning.core.model.rules.NumericCondition;
import de.dortario.ke.mrapp.rulelearning.core.model.rules.Rule;
import de.dortario.ke.mrapp.rulelearning.core.model.rules.RuleSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the library as a caller would: scores a few rules on a small weather data set.
 */
public class Example {

    /**
     * The caller's own attribute, since the library has none.
     */
    record WeatherAttribute(int getIndex, String getName, boolean isNumeric, List<Double> getValues)
            implements Attribute {
    }

    /**
     * Runs the example.
     *
     * @param args The heuristic and the log level as text, e.g. "laplace" "INFO"; both may be left out
     */
    public static void main(final String[] args) {
        // Outlook is nominal with values 0, 1 and 2, temperature is numeric with no value list,
        // and play is the class with values 0 and 1; the indexes 0, 1 and 2 tie features, ground
        // truth and conditions to these attributes.
        Attribute outlook = new WeatherAttribute(0, "outlook", false, List.of(0.0, 1.0, 2.0));
        Attribute temperature = new WeatherAttribute(1, "temperature", true, List.of());
        Attribute play = new WeatherAttribute(2, "play", false, List.of(0.0, 1.0));
        // Each row holds outlook, temperature and play in that order; only the first two become
        // features, and the third becomes the ground truth.
        double[][] data = {{0, 30, 0}, {0, 24, 1}, {0, 32, 0}, {1, 22, 1}, {1, 31, 1}, {2, 18, 1}, {2, 15, 0},
                {2, 21, 1}};
        InstanceSet<TrainingInstance> instances = new InstanceSet<>();

        for (double[] row : data) {
            AttributeHashMap features = new AttributeHashMap();
            features.putValue(outlook, row[0]);
            features.putValue(temperature, row[1]);
            instances.add(new TrainingInstance(features, GroundTruth.forSingleClass(play, row[2])));
        }

        // The head handed to the constructor is the set's default prediction, play = 0, which the
        // set prints after its rules.
        RuleSet<Rule> ruleSet = new RuleSet<>(new Head(new NominalCondition(play, 0)));
        // This rule is added first, so getFirstMatch tries it before the outlook rules: a row with
        // temperature 30 gets play = 0 even where its outlook rule would predict 1.
        ruleSet.add(new Rule(new Body(new NumericCondition(temperature, NumericCondition.Comparator.GREATER, 29)),
                new Head(new NominalCondition(play, 0))));

        // The iterator yields one condition per outlook value, in the attribute's order 0, 1, 2,
        // so every row of data is matched by at least one rule.
        for (NominalCondition condition : NominalConditionIterator.createIterable(outlook)) {
            ruleSet.add(new Rule(new Body(condition), new Head(new NominalCondition(play, 1))));
        }

        // For example, row {0, 24, 1} is not above 29, so the outlook = 0 rule matches first and
        // predicts 1 against a truth of 1, adding a true positive of the default weight 1; row {0,
        // 30, 0} goes to the temperature rule as a true negative.
        for (TrainingInstance instance : instances) {
            Rule rule = ruleSet.getFirstMatch(instance);

            // getFirstMatch gives null when no rule matches, and then the instance is counted
            // nowhere.
            if (rule != null) {
                Condition prediction = rule.getHead().get(play);
                rule.getConfusionMatrix().addElement(ConfusionMatrix.Element.forPrediction(prediction.getValue(),
                        instance.getGroundTruth().getValue(play)), instance.getWeight());
            }
        }

        // The heuristic parameter has no default of its own (null), so a value is put before it is
        // read; both values are parsed from text by their own parameters.
        Configuration configuration = new Configuration(HeuristicParameter.create("heuristic", null),
                LogLevelParameter.create("logLevel", Log.Level.INFO));
        // If no argument is given, "laplace" is used; an unknown heuristic name is refused with
        // IllegalArgumentException, and so is a level written other than the parser expects, such
        // as lower-case "info".
        configuration.put("heuristic", configuration.<Heuristic>getParameter("heuristic")
                .parseValue(args.length > 0 ? args[0] : "laplace"));
        configuration.put("logLevel", configuration.<Log.Level>getParameter("logLevel")
                .parseValue(args.length > 1 ? args[1] : "INFO"));
        Heuristic heuristic = configuration.get("heuristic");
        Log log = new Log(configuration.get("logLevel"));
        log.info("Configuration: %s", configuration);
        log.info("Rule set:\n%s", ruleSet);
        // The rules are copied into a list so that sorting leaves the set's own order untouched.
        List<Rule> ranking = new ArrayList<>(ruleSet);
        // The comparator puts the best score first whether the heuristic is a gain or a loss; with
        // Laplace, the rule with the highest (TP+1)/(TP+FP+2) comes first.
        ranking.sort(new Heuristic.Comparator<>(heuristic));

        for (Rule rule : ranking) {
            log.info("%s = %s for rule %s", heuristic, heuristic.evaluate(rule), rule.getId());
        }
    }

}
