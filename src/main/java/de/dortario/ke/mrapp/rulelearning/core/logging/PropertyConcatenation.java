package de.dortario.ke.mrapp.rulelearning.core.logging;

import de.mrapp.util.Condition;
import de.dortario.ke.mrapp.rulelearning.core.model.AbstractBuilder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Provides functionality to concatenate the values of several attributes.
 */
public class PropertyConcatenation {

    /**
     * An auxiliary class that allows to create instances of the class {@link PropertyConcatenation}.
     */
    public static class Builder extends AbstractBuilder<PropertyConcatenation, Builder> {

        /**
         * True, if null values should be printed, false otherwise.
         */
        private boolean includeNullValues = true;

        /**
         * The prefix that is printed at the beginning of a formatted string.
         */
        private String prefix = "(";

        /**
         * The suffix that is printed at the end of a formatted string.
         */
        private String suffix = ")";

        /**
         * The separator that is used to separate attribute-value pairs.
         */
        private String separator = ", ";

        /**
         * The assignment operator that is used for assigning a value to a certain attribute.
         */
        private String assignmentOperator = "=";

        /**
         * Sets, whether null values should be printed or not.
         *
         * @param includeNullValues True, if null values should be printed, false otherwise.
         * @return This builder
         */
        @NotNull
        public Builder setIncludeNullValues(final boolean includeNullValues) {
            // When false, pairs with a null value are left out entirely, name included.
            this.includeNullValues = includeNullValues;
            return self();
        }

        /**
         * Sets the prefix that is printed at the beginning of a formatted string.
         * <p>
         * By default, "(" is used as a prefix.
         *
         * @param prefix The prefix that should be printed at the beginning of a formatted string. The
         *               prefix may not be null
         * @return This builder
         */
        @NotNull
        public Builder setPrefix(@NotNull final String prefix) {
            Condition.INSTANCE.ensureNotNull(prefix, "The prefix may not be null");
            this.prefix = prefix;
            return self();
        }

        /**
         * Sets the suffix that is printed at the end of a formatted string.
         * <p>
         * By default, ")" is used as a suffix.
         *
         * @param suffix The suffix that should be printed at the end of a formatted string. The suffix
         *               may not be null
         * @return This builder
         */
        @NotNull
        public Builder setSuffix(@NotNull final String suffix) {
            Condition.INSTANCE.ensureNotNull(suffix, "The suffix may not be null");
            this.suffix = suffix;
            return self();
        }

        /**
         * Sets the separator that is used to separate attribute-value pairs.
         * <p>
         * By default, ", " is used as a separator.
         *
         * @param separator The separator that should be used to separate attribute-value pairs. The
         *                  separator may not be null
         * @return This builder
         */
        @NotNull
        public Builder setSeparator(@NotNull final String separator) {
            Condition.INSTANCE.ensureNotNull(separator, "The separator may not be null");
            this.separator = separator;
            return self();
        }

        /**
         * Sets the assignment operator that is used for assigning a value to a certain attribute.
         * <p>
         * By default, "=" is used as an assignment operator.
         *
         * @param assignmentOperator The assignment operator that should be used for assigning a value to
         *                           a certain attribute. The assignment operator may not be null
         * @return This builder
         */
        @NotNull
        public Builder setAssignmentOperator(@NotNull final String assignmentOperator) {
            Condition.INSTANCE.ensureNotNull(assignmentOperator, "The assignment operator may not be null");
            this.assignmentOperator = assignmentOperator;
            return self();
        }

        @Override
        @NotNull
        public PropertyConcatenation build() {
            // Every call yields a new, independent concatenation built from the builder's current
            // settings.
            return new PropertyConcatenation(includeNullValues, prefix, suffix, separator,
                    assignmentOperator);
        }

    }

    /**
     * True, if null values should be printed, false otherwise.
     */
    private final boolean includeNullValues;

    /**
     * The prefix that is printed at the beginning of a formatted string.
     */
    private final String prefix;

    /**
     * The suffix that is printed at the end of a formatted string.
     */
    private final String suffix;

    /**
     * The separator that is used to separate attribute-value pairs.
     */
    private final String separator;

    /**
     * The assignment operator that is used for assigning a value to a certain attribute.
     */
    private final String assignmentOperator;

    /**
     * A string builder that is currently in progress.
     */
    private StringBuilder stringBuilder = null;

    /**
     * Creates a new formatter that provides functionality to format the values of several attributes.
     *
     * @param includeNullValues  True, if null values should be printed, false otherwise
     * @param prefix             The prefix that should be printed at the beginning of a formatted string.
     *                           The prefix may not be null
     * @param suffix             The suffix that should be printed at the end of a formatted string. The
     *                           suffix may not be null
     * @param separator          The separator that should be used to separate attribute-value pairs. The
     *                           separator may not be null
     * @param assignmentOperator The assignment operator that should be used for assigning a value to a
     *                           certain attribute. The assignment operator may not be null
     */
    private PropertyConcatenation(final boolean includeNullValues, @NotNull final String prefix,
                                  @NotNull final String suffix, @NotNull final String separator,
                                  @NotNull final String assignmentOperator) {
        // Only reachable through the Builder, whose setters reject null strings.
        this.includeNullValues = includeNullValues;
        this.prefix = prefix;
        this.suffix = suffix;
        this.separator = separator;
        this.assignmentOperator = assignmentOperator;
    }

    /**
     * Returns whether null values are printed or not.
     *
     * @return True, if null values are printed, false otherwise
     */
    public boolean areNullValuesIncluded() {
        return includeNullValues;
    }

    /**
     * Returns the prefix that is printed at the beginning of a formatted string.
     *
     * @return The prefix that is printed at the beginning of a formatted string as a {@link String}.
     * The string may not be null
     */
    @NotNull
    public String getPrefix() {
        return prefix;
    }

    /**
     * Returns the suffix that is printed at the end of a formatted string.
     *
     * @return The suffix that is printed at the end of a formatted string as a {@link String}. The
     * string may not be null
     */
    @NotNull
    public String getSuffix() {
        return suffix;
    }

    /**
     * Returns the separator that is used to separate attribute-value pairs.
     *
     * @return The separator that is used to separate attribute-value pairs as a {@link String}. The
     * string may not be null
     */
    @NotNull
    public String getSeparator() {
        return separator;
    }

    /**
     * Returns the assignment operator that is used for assigning a value to a certain attribute.
     *
     * @return The assignment operator that is used for assigning a value to a certain attribute as a
     * {@link String}. The string may not be null
     */
    @NotNull
    public String getAssignmentOperator() {
        return assignmentOperator;
    }

    /**
     * Adds the value and name of a certain attribute to this formatter.
     *
     * @param name  The name of the attribute. The name may not be null
     * @param value The value of the attribute or null, if no value is available
     * @return This formatter
     */
    @NotNull
    public PropertyConcatenation append(@NotNull final String name, @Nullable final Object value) {
        // Blank names are rejected, which also ensures that after the first pair the text is
        // longer than the prefix.
        Condition.INSTANCE.ensureHasText(name, "The name may not be blank");

        // The builder is created lazily so that a fresh string is started after each toString().
        if (stringBuilder == null) {
            stringBuilder = new StringBuilder();
        }

        if (includeNullValues || value != null) {
            // The prefix is written with the first included pair, and the separator before every
            // later one. For example, appending a=1 and b=null gives "(a=1, b=null)", or "(a=1)"
            // when null values are excluded.
            if (stringBuilder.length() == 0) {
                stringBuilder.append(prefix);
            } else if (stringBuilder.length() > prefix.length()) {
                stringBuilder.append(separator);
            }

            stringBuilder.append(name);
            stringBuilder.append(assignmentOperator);
            // StringBuilder.append(Object) renders a null value as "null".
            stringBuilder.append(value);
        }

        return this;
    }

    @NotNull
    @Override
    public String toString() {
        // toString() consumes the pairs appended so far. Calling it before any append, or twice
        // without an append in between, throws an IllegalStateException.
        Condition.INSTANCE.ensureNotNull(stringBuilder, "toString() already called or append() not called yet",
                IllegalStateException.class);

        // If every appended value was skipped, the text is empty and "" is returned without prefix
        // or suffix.
        if (stringBuilder.length() > 0) {
            stringBuilder.append(suffix);
        }

        String string = stringBuilder.toString();
        // Resetting makes the instance reusable: the next append starts a new string with the
        // prefix.
        stringBuilder = null;
        return string;
    }

}
