package de.garvetix.uni.cebitec.gi.rococo.external;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Selects the files named by a pattern in which only '*' is a wildcard (any characters); all
 * other characters are taken literally.
 */
public class Filter implements FileFilter {

    private Pattern pattern;

    public Filter(String pattern) {
        StringBuilder regex = new StringBuilder();
        // A limit of -1 keeps trailing empty parts, so a trailing '*' still becomes ".*". Example:
        // "*.txt" gives ".*" followed by the quoted ".txt".
        for (String part : pattern.split("\\*", -1)) {
            if (regex.length() > 0) {
                regex.append(".*");
            }
            regex.append(Pattern.quote(part));
        }
        this.pattern = Pattern.compile(regex.toString());
    }

    public boolean accept(File file) {
        // matches() requires the whole name to fit. Directories are never accepted.
        return file.isFile() && pattern.matcher(file.getName()).matches();
    }
}
