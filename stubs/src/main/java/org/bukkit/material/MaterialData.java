// Stand-in for the Bukkit 1.12 API (see README): a block's type and data value; iron doors and trapdoors
// are kept as the typed views Door and TrapDoor.
package org.bukkit.material;

import org.bukkit.Material;

public class MaterialData implements Cloneable {
    private final Material type;
    private byte data;

    public MaterialData(Material type, byte data) {
        this.type = type;
        this.data = data;
    }

    public Material getItemType() {
        return type;
    }

    protected boolean hasBit(int mask) {
        return (data & mask) == mask;
    }

    protected void setBit(int mask, boolean on) {
        data = (byte) (on ? data | mask : data & ~mask);
    }

    @Override
    public MaterialData clone() {
        try {
            return (MaterialData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return type.name();
    }
}
