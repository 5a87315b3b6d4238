/*
 * Parses version strings such as "1.12" or "1.12.2" into base, release and patch numbers, and
 * compare orders two versions field by field. A string with no dot or more than two, or whose
 * dot-free form is not all digits (for instance anything with a '-'), leaves every field at zero
 * and so equals "0.0". toString writes the fields back and leaves out a zero patch and a zero
 * prerelease.
 */
package bukkit.openiron.vert3x;

import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class Version {

    private int base;
    private int release;
    private int patch;
    private int pre;

    /**
     * Counts by deleting every occurrence and comparing lengths. For a one-character target such
     * as "." the difference is the count, e.g. "1.12.2" gives 2.
     */
    private int countOccurrences(CharSequence target, String within) {
        return within.length() - within.replace(target, "").length();
    }

    public Version(String versionString) {
        int dotAmount = countOccurrences(".", versionString);
        if (StringUtils.isNumeric(versionString.replace(".", ""))) {
            if (dotAmount == 1 || dotAmount == 2) {
                if (!versionString.contains("-")) {
                    // Pattern.quote is needed because split takes a regex, where a bare "." would
                    // match every character.
                    String[] split = versionString.split(Pattern.quote("."));
                    try {
                        this.base = Integer.parseInt(split[0]);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    try {
                        this.release = Integer.parseInt(split[1]);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // A two-part version such as "1.12" gets patch 0, which toString then leaves
                    // out.
                    if (dotAmount == 1) {
                        this.patch = 0;
                    } else {
                        try {
                            this.patch = Integer.parseInt(split[2]);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    if (versionString.contains("-") && versionString.split("-")[1].startsWith("pre")) {
                        try {
                            this.pre = Integer.parseInt(versionString.split("-")[1].replace("pre", ""));
                        } catch (NumberFormatException e) {
                            throw new IllegalArgumentException("Unexpected syntax found in version parsing: after '-' in \"" + versionString + "\", pre# is the only expected text");
                        }
                    } else {
                        this.pre = 0;
                    }
                }
            }
        }
    }

    public int getBase() {
        return base;
    }

    public int getRelease() {
        return release;
    }

    public int getPatch() {
        return patch;
    }

    public int getPrerelease() {
        return pre;
    }

    /**
     * EQUALS needs all four fields equal. LESS orders by base, then release, then patch, then
     * prerelease, so "1.11.2" is LESS than "1.12" because release 11 < 12 decides before patch is
     * looked at. The or-equal operators join the strict test with EQUALS, and a null operator
     * reaches the exception.
     */
    public boolean compare(Operator operator, Version version) {
        if (operator == Operator.EQUALS) {
            return this.getBase() == version.getBase() &&
                    this.getRelease() == version.getRelease() &&
                    this.getPatch() == version.getPatch() &&
                    this.getPrerelease() == version.getPrerelease();
        } else if (operator == Operator.LESS) {
            return this.getBase() < version.getBase() ||
                    this.getBase() == version.getBase() &&
                            (this.getRelease() < version.getRelease() ||
                                    this.getRelease() == version.getRelease() &&
                                            (this.getPatch() < version.getPatch() ||
                                                    this.getPatch() == version.getPatch() &&
                                                            this.getPrerelease() < version.getPrerelease()));
        } else if (operator == Operator.GREATER) {
            return this.getBase() > version.getBase() ||
                    this.getBase() == version.getBase() &&
                            (this.getRelease() > version.getRelease() ||
                                    this.getRelease() == version.getRelease() &&
                                            (this.getPatch() > version.getPatch() ||
                                                    this.getPatch() == version.getPrerelease() &&
                                                            this.getPrerelease() > version.getPrerelease()));
        } else if (operator == Operator.LESS_OR_EQUAL) {
            return compare(Operator.LESS, version) || compare(Operator.EQUALS, version);
        } else if (operator == Operator.GREATER_OR_EQUAL) {
            return compare(Operator.GREATER, version) || compare(Operator.EQUALS, version);
        } else {
            throw new IllegalArgumentException("Unknown operator.");
        }
    }

    @Override
    public String toString() {
        // E.g. base 1, release 12, patch 0 and pre 0 give "1.12", so "1.12" and "1.12.0" print the
        // same.
        return this.base + "." + this.release + (this.patch == 0 ? "" : "." + this.patch) + (this.pre == 0 ? "" : "-pre" + this.pre);
    }

    public enum Operator {
        EQUALS, LESS, GREATER, LESS_OR_EQUAL, GREATER_OR_EQUAL
    }

}
