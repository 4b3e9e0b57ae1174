package de.dortario.ke.mrapp.rulelearning.core.config;

import de.mrapp.util.Condition;
import de.mrapp.util.Identifiable;
import de.mrapp.util.IteratorUtil;
import de.dortario.ke.mrapp.rulelearning.core.logging.IterableFormatter;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Allows to store key value pairs, which represent parameters that can be used to configure the behavior and other
 * properties of a component. The supported types of the values can be set up by creating a {@link Configuration} end
 * instantiating the {@link Parameter} class.
 * <p>
 * A parameter is defined by an id, which must be unique within the configuration, and a default value. Parameters may
 * also be declared to be {@link Parameter#mandatory}, which require the users to set a value via
 * {@link #put(String, Object)} before the value can be retrieved via {@link #get(String)}. In addition to that, the
 * classes {@link StringParameter}, {@link BooleanParameter}, etc. can be used to create custom parameters easily.
 */
public class Configuration implements Iterable<Configuration.Parameter<?>>, Serializable {

    /**
     * Provides functionality to create formatters, which allow to create a textual representation of a
     * {@link Configuration}.
     *
     * @param <T>
     *         The type of the configurations, the formatter can be applied to
     */
    public static class Formatter<T extends Configuration>
            implements de.dortario.ke.mrapp.rulelearning.core.logging.Formatter<T> {

        /**
         * Provides functionality to create formatters, which allow to create a textual representation of a
         * {@link Configuration}.
         *
         * @param <F>
         *         The type of the base formatter
         * @param <BuilderType>
         *         The type of the builder itself
         */
        public abstract static class AbstractBuilder<F extends de.dortario.ke.mrapp.rulelearning.core.logging.Formatter<?>,
                BuilderType extends AbstractBuilder<F, BuilderType>>
                extends IterableFormatter.AbstractBuilder<F, Map.Entry<Configuration.Parameter<?>, Object>, BuilderType> {

            /**
             * Creates a new builder for creating formatters, which allow to create a textual representation of a
             * {@link Configuration}.
             */
            public AbstractBuilder() {
                // Default entry text is the parameter's toString, which is "-" plus the id, then a
                // space and the value. For example, id "k" with value 5 gives "-k 5", and an unset
                // mandatory parameter gives "-k null".
                setFormatter(entry -> entry.getKey() + " " + entry.getValue());
            }

        }

        /**
         * Provides functionality to create formatters, which allow to create a textual representation of a
         * {@link Configuration}.
         *
         * @param <T>
         *         The type of the configurations, the formatter can be applied to
         */
        public static class Builder<T extends Configuration>
                extends AbstractBuilder<Formatter<T>, Builder<T>> {

            @Override
            public @NotNull Formatter<T> build() {
                return new Formatter<>(prefix, suffix, comparator, separator, formatter);
            }

        }

        /**
         * The formatter that is internally used for formatting the entries of a {@link Configuration}.
         */
        private final de.dortario.ke.mrapp.rulelearning.core.logging.Formatter<Iterable<Map.Entry<Parameter<?>, Object>>> formatter;

        /**
         * Formats a specific {@link Iterable} that stores the entries of a {@link Configuration}.
         *
         * @param iterable
         *         The {@link Iterable} to be formatted as a {@link Iterable}. The iterable may not be null
         * @return The formatted iterable as a {@link String}
         */
        protected @NotNull String formatEntries(
                @NotNull final Iterable<Map.Entry<Configuration.Parameter<?>, Object>> iterable) {
            return formatter.format(iterable);
        }

        /**
         * Creates a new formatter, which allows to create a textual representation of a {@link Configuration}.
         *
         * @param prefix
         *         A prefix that should be placed before the formatted elements as a {@link String}. The prefix may
         *         neither be null, nor empty
         * @param suffix
         *         A suffix that should be placed after the formatted elements as a {@link String}. The suffix may
         *         neither be null, nor empty
         * @param comparator
         *         A comparator, which should be used to sort the elements, or null, if the elements should not be
         *         sorted
         * @param separator
         *         A separator that should be placed between the formatted elements as a {@link String}. The separator
         *         may neither be null, nor empty
         * @param formatter
         *         The formatter that should be used to create textual representations of the entries of a
         *         {@link Configuration} or null, if the entries should be formatted as
         *         {@code entry.key + " " + entry.value}
         */
        protected Formatter(@NotNull final String prefix, @NotNull final String suffix,
                            @Nullable final Comparator<Map.Entry<Configuration.Parameter<?>, Object>> comparator,
                            @NotNull final String separator,
                            @Nullable final de.dortario.ke.mrapp.rulelearning.core.logging.Formatter<Map.Entry<Parameter<?>, Object>> formatter) {
            // A null comparator or formatter is handed on unchanged.
            this.formatter = new IterableFormatter.Builder<Iterable<Map.Entry<Parameter<?>, Object>>, Map.Entry<Parameter<?>, Object>>()
                    .setPrefix(prefix)
                    .setSuffix(suffix)
                    .setComparator(comparator)
                    .setSeparator(separator)
                    .setFormatter(formatter)
                    .build();
        }

        @Override
        public @NotNull String format(@NotNull final T configuration) {
            // Each parameter is paired with its current value. The order follows the
            // configuration's iterator unless a comparator is set.
            Iterable<Map.Entry<Configuration.Parameter<?>, Object>> iterable = IteratorUtil.INSTANCE
                    .createMappedIterable(configuration, parameter -> {
                        String id = parameter.getId();
                        Object value;

                        if (configuration.contains(id)) {
                            value = configuration.get(id);
                        } else {
                            // Mandatory parameters without a value are shown as null instead of
                            // calling getDefaultValue, which would throw. Formatting an incomplete
                            // configuration therefore does not fail here.
                            value = parameter.isMandatory() ? null : parameter.getDefaultValue();
                        }

                        return new AbstractMap.SimpleImmutableEntry<>(parameter, value);
                    });
            return formatEntries(iterable);
        }

    }

    /**
     * A parameter, which has been configured for a {@link Configuration}. The parameter is defined by an id, which
     * must be unique within the {@link Configuration}, and a default value.
     *
     * @param <T>
     *         The type of the parameter's value
     */
    public abstract static class Parameter<T> implements Identifiable<String>, ParameterParser<T>, ParameterValidator<T>,
            Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * The identifier of the parameter.
         */
        private final String id;

        /**
         * True, if the parameter is mandatory, false otherwise.
         */
        private final boolean mandatory;

        /**
         * The default value of the parameter.
         */
        private final T defaultValue;

        /**
         * The validator to be used for validating the parameter's values.
         */
        private ParameterValidator<T> validator = null;

        /**
         * Creates a new parameter, which has been configured for a {@link Configuration}. The parameter is defined by
         * an id, which must be unique within the {@link Configuration}, and a default value.
         * 
         * @param id
         *            The identifier of the parameter as a {@link String}. The identifier may not be null
         * @param mandatory
         *            True, if the parameter is mandatory, false otherwise
         * @param defaultValue
         *            The default value of the parameter or null, if the parameter should not have any default value
         */
        public Parameter(@NotNull final String id, final boolean mandatory, @Nullable final T defaultValue) {
            // The id is the map key inside Configuration and part of equals and hashCode, so null
            // is rejected.
            Condition.INSTANCE.ensureNotNull(id, "The id may not be null");
            this.id = id;
            this.mandatory = mandatory;
            // A mandatory parameter never keeps a default: any value passed in is dropped.
            // Mandatory parameters created with different defaults therefore compare equal.
            this.defaultValue = mandatory ? null : defaultValue;
        }

        /**
         * Sets the validator to be used for validating the parameter's values.
         *
         * @param validator
         *         The validator that should be set as an instance of the type {@link ParameterValidator} or null, if
         *         no validator should be used
         * @return The parameter itself
         */
        public @NotNull Parameter<T> setValidator(
                @Nullable final ParameterValidator<T> validator) {
            this.validator = validator;
            return this;
        }

        /**
         * Returns whether the parameter is mandatory or not.
         * 
         * @return True, if the parameter is mandatory, false otherwise
         */
        public boolean isMandatory() {
            return mandatory;
        }

        /**
         * Returns the default value of the parameter. An {@link IllegalStateException} is thrown, if the parameter is
         * mandatory.
         * 
         * @return The default value of the parameter or null, if the parameter has not any default value
         */
        public @Nullable T getDefaultValue() {
            // Throws IllegalStateException for mandatory parameters even though the stored default
            // is null. Configuration.validate collects this message to list the missing
            // parameters.
            Condition.INSTANCE.ensureFalse(mandatory,
                                           "No value specified for mandatory configuration parameter with id \"" + id +
                                                   "\"", IllegalStateException.class);
            return defaultValue;
        }

        @Override
        public @NotNull String getId() {
            return id;
        }

        @Override
        public void validate(final T value) {
            // Without a validator every value, including null, is accepted. Configuration.put
            // calls this before storing; defaults given at construction are not validated.
            if (validator != null) {
                validator.validate(value);
            }
        }

        @Override
        public String toString() {
            // Yields "-" plus the id, e.g. "-k" for id "k". This is the key text in the default
            // Configuration formatting.
            return "-" + getId();
        }

        @Override
        public int hashCode() {
            // The validator is left out of both hashCode and equals, so parameters that differ
            // only in their validator are equal.
            return Objects.hash(id, mandatory, defaultValue);
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == null) {
                return false;
            } else if (obj == this) {
                return true;
            } else if (obj.getClass() != getClass()) {
                // Exact class comparison keeps, for example, a mandatory IntParameter and a
                // mandatory LongParameter with the same id from being equal, although both have a
                // null default.
                return false;
            } else {
                @SuppressWarnings("unchecked")
                Parameter<T> other = (Parameter<T>) obj;

                // Null defaults compare equal to each other. Mandatory parameters always land here
                // because their default is forced to null.
                if (defaultValue == null) {
                    if (other.defaultValue != null) {
                        return false;
                    }
                } else if (!defaultValue.equals(other.defaultValue)) {
                    return false;
                }

                return id.equals(other.id) && mandatory == other.mandatory;
            }
        }

    }

    private static final long serialVersionUID = 1L;

    /**
     * A map, which contains all parameters that have been configured for the configuration, mapped to their
     * corresponding ids.
     */
    private final Map<String, Parameter<?>> parameters = new HashMap<>();

    /**
     * A map, which stores the configured values of individual parameters, mapped to their corresponding ids.
     */
    private Map<String, Object> values = null;

    /**
     * Creates a new configuration, which allows to store parameters that can be used to configure the behavior and
     * other properties of a component.
     *
     * @param configurationParameters
     *         A variable number of parameters that should be included in the configuration as an array of the type
     *         {@link Parameter}. The array may not be null. A parameter replaces any previous one with the same id
     */
    public Configuration(@NotNull final Parameter<?>... configurationParameters) {
        // A later parameter with an already used id replaces the earlier one, so the last one
        // wins. A null element fails with NullPointerException at getId.
        Condition.INSTANCE.ensureNotNull(configurationParameters, "The array may not be null");
        Arrays.asList(configurationParameters)
                .forEach(configurationParameter -> this.parameters
                        .put(configurationParameter.getId(), configurationParameter));
    }

    /**
     * Creates a new configuration, which allows to store parameters that can be used to configure the behavior and
     * other properties of a component.
     *
     * @param configurationParameters
     *         An iterable that provides access to the parameters that should be included in the configuration as the
     *         elements of the type {@link Parameter}. The iterable may not be null. A parameter replaces any previous
     *         one with the same id
     */
    public Configuration(@NotNull final Iterable<? extends Parameter<?>> configurationParameters) {
        Condition.INSTANCE.ensureNotNull(configurationParameters, "The iterable may not be null");
        // As above, the last parameter with a given id wins, and a null element fails at getId.
        configurationParameters.forEach(configurationParameter -> this.parameters
                .put(configurationParameter.getId(), configurationParameter));
    }

    /**
     * Validates the configuration. If a mandatory parameter has not been set by calling method
     * {@link #put(String, Object)} an exception is thrown.
     */
    public void validate() {
        // Stays null until the first missing parameter is found, so a non-null builder alone means
        // validation failed.
        StringBuilder stringBuilder = null;

        // Every parameter is read through get, so this catches exactly what a later get would
        // throw on: mandatory parameters with no value put. A mandatory parameter put to null
        // counts as set and passes.
        for (String id : parameters.keySet()) {
            try {
                get(id);
            } catch (RuntimeException e) {
                // The first message gets no separator; later ones are preceded by a newline.
                // Messages appear in hash map order, not declaration order.
                if (stringBuilder == null) {
                    stringBuilder = new StringBuilder();
                } else if (stringBuilder.length() > 0) {
                    stringBuilder.append("\n");
                }

                stringBuilder.append(e.getMessage());
            }
        }

        if (stringBuilder != null) {
            // One exception lists all missing parameters rather than stopping at the first one.
            throw new IllegalStateException(
                    "Some mandatory configuration parameters are missing:\n\n" + stringBuilder.toString());
        }
    }

    /**
     * Returns the parameter with a specific id.
     *
     * @param id
     *         The id of the parameter as a {@link String}. The id may not be null
     * @return The parameter with the given id or null, if no such parameter exists
     */
    public @Nullable <T> Parameter<T> getParameter(@NotNull final String id) {
        Condition.INSTANCE.ensureNotNull(id, "The id may not be null");

        // The cast is unchecked. Asking for the wrong T succeeds here and fails later with
        // ClassCastException where the value is used.
        @SuppressWarnings("unchecked")
        Parameter<T> parameter = (Parameter<T>) parameters.get(id);
        return parameter;
    }

    /**
     * Sets the value of a specific parameter.
     * 
     * @param id
     *            The id of the parameter, whose value should be set, as a {@link String}. The id may not be null
     * @param value
     *            The value to be set as an instance of the generic type T or null
     */
    public <T> void put(@NotNull final String id, @Nullable final T value) {
        Parameter<T> parameter = getParameter(id);
        // Unknown ids are rejected with NoSuchElementException, so values are never stored for
        // parameters the configuration does not declare.
        Condition.INSTANCE.ensureNotNull(parameter, "No configuration parameter with id \"" + id + "\" available",
                                         NoSuchElementException.class);
        // The validator runs before anything is stored, so a rejected value leaves the previous
        // value, or the default, in effect.
        parameter.validate(value);

        // The value map is created on the first put, sized to the number of parameters. Until then
        // contains is false for every id.
        if (values == null) {
            values = new HashMap<>(parameters.size());
        }

        // A null value is stored as a real entry: contains then returns true, and get returns null
        // instead of the default.
        values.put(id, value);
    }

    /**
     * Returns, whether the value of a specific parameter has been set.
     * 
     * @param id
     *            The id of the parameter, which should be checked, as a {@link String}. The id may not be null
     * @return True, if the value of the given parameter has been set, false otherwise
     */
    public boolean contains(@NotNull final String id) {
        Condition.INSTANCE.ensureNotNull(id, "The id may not be null");
        return values != null && values.containsKey(id);
    }

    /**
     * Returns the value of a specific parameter. If the value has not been explicitly set via method
     * {@link #put(String, Object)}, the default value of the parameter is returned.
     * 
     * @param id
     *            The id of the parameter, whose value should be returned, as a {@link String}. The id may not be null
     * @return The value of the parameter as an instance of the generic type T
     */
    public <T> T get(@NotNull final String id) {
        Parameter<T> parameter = getParameter(id);
        Condition.INSTANCE.ensureNotNull(parameter, "No configuration parameter with id \"" + id + "\" available",
                                         NoSuchElementException.class);

        // Falls back to the default when nothing was put. For a mandatory parameter this throws
        // IllegalStateException.
        if (values == null || !values.containsKey(id)) {
            return parameter.getDefaultValue();
        }

        // Unchecked cast. A stored value of a different type than the caller expects surfaces as
        // ClassCastException at the call site, e.g. in the typed getters below.
        @SuppressWarnings("unchecked")
        T value = (T) values.get(id);
        return value;
    }

    /**
     * Returns the value of a specific parameter. If the value has not been explicitly set via method
     * {@link #put(String, Object)}, the default value of the parameter is returned.
     * 
     * @param id
     *            The id of the parameter, whose value should be returned, as a {@link String}. The id may not be null
     * @return The value of the parameter as a {@link String}
     */
    public String getString(@NotNull final String id) {
        return get(id);
    }

    /**
     * Returns the value of a specific parameter. If the value has not been explicitly set via method
     * {@link #put(String, Object)}, the default value of the parameter is returned.
     * 
     * @param id
     *            The id of the parameter, whose value should be returned, as a {@link String}. The id may not be null
     * @return The value of the parameter as a {@link Boolean}
     */
    public boolean getBoolean(@NotNull final String id) {
        // Unboxes the stored value, so a null value throws NullPointerException. The same holds
        // for the other primitive getters.
        return get(id);
    }

    /**
     * Returns the value of a specific parameter. If the value has not been explicitly set via method
     * {@link #put(String, Object)}, the default value of the parameter is returned.
     * 
     * @param id
     *            The id of the parameter, whose value should be returned, as a {@link String}. The id may not be null
     * @return The value of the parameter as a {@link Short}
     */
    public short getShort(@NotNull final String id) {
        return get(id);
    }

    /**
     * Returns the value of a specific parameter. If the value has not been explicitly set via method
     * {@link #put(String, Object)}, the default value of the parameter is returned.
     * 
     * @param id
     *            The id of the parameter, whose value should be returned, as a {@link String}. The id may not be null
     * @return The value of the parameter as a {@link Integer}
     */
    public int getInt(@NotNull final String id) {
        return get(id);
    }

    /**
     * Returns the value of a specific parameter. If the value has not been explicitly set via method
     * {@link #put(String, Object)}, the default value of the parameter is returned.
     * 
     * @param id
     *            The id of the parameter, whose value should be returned, as a {@link String}. The id may not be null
     * @return The value of the parameter as a {@link Long}
     */
    public long getLong(@NotNull final String id) {
        // The stored object must itself be a Long. An Integer put for this id is not widened and
        // throws ClassCastException.
        return get(id);
    }

    /**
     * Returns the value of a specific parameter. If the value has not been explicitly set via method
     * {@link #put(String, Object)}, the default value of the parameter is returned.
     * 
     * @param id
     *            The id of the parameter, whose value should be returned, as a {@link String}. The id may not be null
     * @return The value of the parameter as a {@link Float}
     */
    public float getFloat(@NotNull final String id) {
        return get(id);
    }

    /**
     * Returns the value of a specific parameter. If the value has not been explicitly set via method
     * {@link #put(String, Object)}, the default value of the parameter is returned.
     * 
     * @param id
     *            The id of the parameter, whose value should be returned, as a {@link String}. The id may not be null
     * @return The value of the parameter as a {@link Double}
     */
    public double getDouble(@NotNull final String id) {
        return get(id);
    }

    @Override
    public @NotNull Iterator<Parameter<?>> iterator() {
        // Iteration follows the hash map, so the order is unspecified and may differ from the
        // order the parameters were given in.
        return parameters.values().iterator();
    }

    @Override
    public String toString() {
        // A fresh formatter with the builder defaults is made on each call. Mandatory parameters
        // without a value print as null rather than throwing.
        Formatter<Configuration> formatter = new Formatter.Builder<>().build();
        return formatter.format(this);
    }

    @Override
    public int hashCode() {
        // values is part of the hash and stays null until the first put, matching equals below.
        return Objects.hash(parameters, values);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        } else if (obj == this) {
            return true;
        } else if (obj.getClass() != getClass()) {
            return false;
        } else {
            Configuration other = (Configuration) obj;

            // A configuration that was never written to differs from one that was, even if the put
            // values equal the defaults.
            if (values == null) {
                if (other.values != null) {
                    return false;
                }
            } else if (!values.equals(other.values)) {
                return false;
            }

            // Parameters are compared via Parameter.equals, which ignores validators.
            return parameters.equals(other.parameters);
        }
    }

}
