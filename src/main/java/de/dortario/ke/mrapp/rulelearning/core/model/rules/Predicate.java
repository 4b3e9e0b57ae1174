package de.dortario.ke.mrapp.rulelearning.core.model.rules;

import de.dortario.ke.mrapp.rulelearning.core.model.AttributeMap;

/**
 * Defines an interface for all predicates that return true when tested on a certain feature vector.
 */
@FunctionalInterface
public interface Predicate extends java.util.function.Predicate<AttributeMap> {

}
