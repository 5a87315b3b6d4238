/*
 * Lists the ways a message can be shown, each with fade-in, stay and fade-out timings, and
 * getTextDisplay turns a config string into one of the constants. A string such as
 * "title:10;70;20" writes the parsed timings onto the TITLE or SUB_TITLE constant itself, so every
 * holder of that constant sees the latest parse. A plain name returns the matching constant, and
 * for the two title kinds it first resets the timings to 10, 70 and 20.
 */
package bukkit.openiron.vert3x;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nullable;

public enum TextDisplay {

    CHAT(0, 0, 0), TITLE(10, 70, 20), SUB_TITLE(10, 70, 20), ACTION_BAR(0, 0, 0), NONE(0, 0, 0);

    /**
     * Unlike usual enum fields these change after construction, through the private setters that
     * getTextDisplay calls.
     */
    private int fadeIn;
    private int stay;
    private int fadeOut;

    private TextDisplay(int fadeIn, int stay, int fadeOut) {
        this.fadeIn = fadeIn;
        this.stay = stay;
        this.fadeOut = fadeOut;
    }

    private void setFadeIn(int fadeIn) {
        this.fadeIn = fadeIn;
    }

    private void setFadeOut(int fadeOut) {
        this.fadeOut = fadeOut;
    }

    private void setStay(int stay) {
        this.stay = stay;
    }

    @Contract(pure = true)
    public int getFadeIn() {
        return fadeIn;
    }

    @Contract(pure = true)
    public int getFadeOut() {
        return fadeOut;
    }

    @Contract(pure = true)
    public int getStay() {
        return stay;
    }

    @Nullable
    public static TextDisplay getTextDisplay(String name) {
        // Separates the kind from the timing part, e.g. "title:5;60" gives "title" and "5;60". A
        // name with no colon, or with more than one, fails the length check and goes to the
        // plain-name branch.
        String[] split = name.split(":");
        if (split.length == 2 && (split[0].equalsIgnoreCase("title") || split[0].equalsIgnoreCase("sub_title")) && !split[1].equals("")) {
            TextDisplay textDisplay = split[0].equalsIgnoreCase("title") ? TextDisplay.TITLE : TextDisplay.SUB_TITLE;
            int fadeIn;
            int stay;
            int fadeOut;
            // One number sets only fade-in, two set fade-in and stay, and three set all of them.
            // Missing values fall back to a stay of 70 and a fade-out of 20, so "5;60" gives 5, 60
            // and 20.
            String[] params = split[1].split(";");
            if (params.length == 1) {
                try {
                    // With one element the whole of split[1] is parsed. So "5;", whose trailing
                    // empty part split drops, fails here and returns null.
                    fadeIn = Integer.parseInt(split[1]);
                    stay = 70;
                    fadeOut = 20;
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if (params.length == 2 && !params[0].equals("") && !params[1].equals("")) {
                try {
                    fadeIn = Integer.parseInt(params[0]);
                    stay = Integer.parseInt(params[1]);
                    fadeOut = 20;
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if (params.length == 3 && !params[0].equals("") && !params[1].equals("") && !params[2].equals("")) {
                try {
                    fadeIn = Integer.parseInt(params[0]);
                    stay = Integer.parseInt(params[1]);
                    fadeOut = Integer.parseInt(params[2]);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else {
                return null;
            }
            // These setters change the shared enum constant, so a caller that keeps the timings
            // reads them at once, before the next parse.
            textDisplay.setFadeIn(fadeIn);
            textDisplay.setStay(stay);
            textDisplay.setFadeOut(fadeOut);
            return textDisplay;
        } else {
            // The match ignores case, e.g. "action_bar" gives ACTION_BAR, and a name that matches
            // no constant returns null.
            for (TextDisplay display : values()) {
                if (display.name().equalsIgnoreCase(name)) {
                    // A plain title name takes the default timings back.
                    if (display == TITLE || display == SUB_TITLE) {
                        display.setFadeIn(10);
                        display.setStay(70);
                        display.setFadeOut(20);
                    }
                    return display;
                }
            }
            return null;
        }
    }

}
