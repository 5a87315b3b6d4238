// Stand-in for the Bukkit 1.12 API (see README): door data as 1.12 keeps it; bit 8 marks the top half,
// bit 4 the open state, which the bottom half holds.
package org.bukkit.material;

import org.bukkit.Material;

public class Door extends MaterialData implements Openable {
    public Door(Material type, byte data) {
        super(type, data);
    }

    public boolean isTopHalf() {
        return hasBit(0x8);
    }

    @Override
    public boolean isOpen() {
        return hasBit(0x4);
    }

    @Override
    public void setOpen(boolean isOpen) {
        setBit(0x4, isOpen);
    }

    @Override
    public String toString() {
        return super.toString() + (isTopHalf() ? " top half" : isOpen() ? " open" : " closed");
    }
}
