package de.garvetix.uni.cebitec.gi.rococo.external;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Command line parser: options <code>-key</code> (flags) and <code>-key=value</code>, followed
 * or preceded by a number of positional (data) arguments.
 */
public class Options {

    public static enum Separator {
        EQUALS
    }

    public static enum Multiplicity {
        ONCE,
        ZERO_OR_ONE
    }

    private String[] args;
    private OptionSet set;

    /**
     * @param args    the command line
     * @param minData minimal number of positional arguments
     * @param maxData maximal number of positional arguments
     */
    public Options(String[] args, int minData, int maxData) {
        this.args = args;
        this.set = new OptionSet(minData, maxData);
    }

    public OptionSet getSet() {
        return set;
    }

    /**
     * Parses the command line against the options of the set.
     *
     * @return false for an unknown option, an option given too often or a required one missing,
     * or a wrong number of positional arguments
     */
    public boolean check() {
        // Earlier results are cleared, so check() can run again on the same set.
        set.data.clear();
        for (OptionData o : set.options.values()) {
            o.values.clear();
        }
        for (String arg : args) {
            // Anything starting with "-" is read as an option, so a value such as "-5" is never
            // taken as data.
            if (!arg.startsWith("-")) {
                set.data.add(arg);
                continue;
            }
            int eq = arg.indexOf('=');
            // The key ends at the first '='. For example, "-k=a=b" gives key "k" and value "a=b".
            OptionData o = set.options.get(arg.substring(1, eq < 0 ? arg.length() : eq));
            // a flag takes no value, a valued option needs one
            if (o == null || (o.separator == null) != (eq < 0) || eq == arg.length() - 1) {
                // "-k=" with an empty value is also rejected.
                return false;
            }
            // A flag records null, so isSet works the same for flags and valued options.
            o.values.add(eq < 0 ? null : arg.substring(eq + 1));
        }
        for (OptionData o : set.options.values()) {
            // Every option may appear at most once, and a ONCE option must appear.
            if (o.values.size() > 1 || (o.multiplicity == Multiplicity.ONCE && o.values.isEmpty())) {
                return false;
            }
        }
        // Both bounds are inclusive.
        return set.data.size() >= set.minData && set.data.size() <= set.maxData;
    }

    /**
     * The options known to the parser and, after check(), the positional arguments.
     */
    public static class OptionSet {

        private Map<String, OptionData> options = new LinkedHashMap<String, OptionData>();
        private List<String> data = new ArrayList<String>();
        private int minData;
        private int maxData;

        private OptionSet(int minData, int maxData) {
            this.minData = minData;
            this.maxData = maxData;
        }

        /**
         * Adds a flag <code>-key</code>.
         */
        public void addOption(String key, Multiplicity multiplicity) {
            // A null separator is what marks the option as a flag in check().
            options.put(key, new OptionData(null, multiplicity));
        }

        /**
         * Adds an option <code>-key=value</code>.
         */
        public void addOption(String key, Separator separator, Multiplicity multiplicity) {
            options.put(key, new OptionData(separator, multiplicity));
        }

        public boolean isSet(String key) {
            // The key must have been added; otherwise the map lookup gives null.
            return !options.get(key).values.isEmpty();
        }

        public OptionData getOption(String key) {
            return options.get(key);
        }

        public List<String> getData() {
            return data;
        }
    }

    /**
     * One option and the values found for it.
     */
    public static class OptionData {

        private Separator separator;
        private Multiplicity multiplicity;
        private List<String> values = new ArrayList<String>();

        private OptionData(Separator separator, Multiplicity multiplicity) {
            this.separator = separator;
            this.multiplicity = multiplicity;
        }

        /**
         * @return the value of the i-th occurrence (null for a flag)
         */
        public String getResultValue(int i) {
            // Since check() allows one occurrence at most, only i = 0 is valid, and only if the
            // option was set.
            return values.get(i);
        }
    }
}
