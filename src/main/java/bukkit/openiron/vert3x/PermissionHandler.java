package bukkit.openiron.vert3x;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;

public class PermissionHandler {

    private String name;
    private String message;
    private TextDisplay display;
    private int fadeIn;
    private int stay;
    private int fadeOut;
    private Sound sound;
    private float pitch;

    public PermissionHandler(ConfigurationSection permission) {
        // Every key must be present and a string. If any is missing, all fields keep their
        // defaults: null for name, message, display and sound, and 0 for pitch.
        if (permission.get("name") != null && permission.get("message") != null && permission.get("message-type") != null && permission.get("sound") != null && permission.isString("name") && permission.isString("message") && permission.isString("message-type") && permission.isString("sound")) {
            this.name = permission.getString("name");
            // Color codes written with & are translated first, then %permission% is replaced with
            // the name.
            this.message = ChatColor.translateAlternateColorCodes('&', permission.getString("message")).replace("%permission%", name);
            // This can return null when the message-type text is not recognized.
            this.display = TextDisplay.getTextDisplay(permission.getString("message-type").toUpperCase());
            // The timings are kept here, as the next parse changes them on the shared constant.
            if (display != null) {
                fadeIn = display.getFadeIn();
                stay = display.getStay();
                fadeOut = display.getFadeOut();
            }
            String sound = permission.getString("sound");
            if (sound.equalsIgnoreCase("none")) {
                this.sound = null;
                pitch = 3f; //3 = none
            } else {
                // The sound value is either "SOUND" or "SOUND;pitch".
                int semicolonAmount = sound.length() - sound.replace(";", "").length();
                if (semicolonAmount == 0) {
                    try {
                        this.sound = Sound.valueOf(permission.getString("sound").toUpperCase());
                        pitch = 1f;
                    } catch (IllegalArgumentException e) {
                        this.sound = null; //Reset value;
                        pitch = -1f; //Invalid sound
                    }
                } else if (semicolonAmount == 1) {
                    // A value of 4 marks "still valid, pitch not yet read"; any other value skips
                    // the pitch parse.
                    float tempPitch = 4f; //4 = default
                    // The limit -1 keeps an empty half, so "SOUND;" gives two elements.
                    String[] split = permission.getString("sound").split(";", -1);
                    // Both halves must be non-empty.
                    if (split[0].equals("") || split[1].equals("")) {
                        this.sound = null; //Reset value;
                        tempPitch = -1f; //sound or pitch is missing
                    } else {
                        if (split[0].equalsIgnoreCase("none")) {
                            this.sound = null;
                            tempPitch = 3f; //3 = none
                        } else {
                            try {
                                this.sound = Sound.valueOf(split[0].toUpperCase());
                            } catch (IllegalArgumentException e) {
                                this.sound = null; //Reset value;
                                tempPitch = -2f; //Invalid sound
                            }
                        }
                        if (tempPitch == 4f) {
                            try {
                                tempPitch = Float.parseFloat(split[1]);
                            } catch (NumberFormatException e) {
                                tempPitch = -1f;
                            }
                            // Pitch must be within 0 to 2. A parse failure sets -1, which also
                            // falls below 0, so an unparseable number becomes -3 as well.
                            if (tempPitch < 0 || tempPitch > 2) {
                                tempPitch = -3f;
                            }
                        }
                    }

                    pitch = tempPitch;
                } else {
                    this.sound = null; //Reset value;
                    pitch = -1f; //Invalid format
                }
            }
        }
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public TextDisplay getDisplay() {
        return display;
    }

    public int getFadeIn() {
        return fadeIn;
    }

    public int getStay() {
        return stay;
    }

    public int getFadeOut() {
        return fadeOut;
    }

    public Sound getSound() {
        return sound;
    }

    /**
     * Gets the pitch of the sound. If the sound is given without a pitch, {@code 1f} is returned. If the sound is none in the config, then 3 is returned.
     * If the format is not valid, or the sound is not valid when no pitch is given, then it returns {@code -1f}. If the sound is not valid (only when both are in the config), then it returns {@code -2f}.
     * If the pitch is not a number or is below 0 or above 2, it returns {@code -3f}.
     */
    public float getPitch() {
        return pitch;
    }
}
