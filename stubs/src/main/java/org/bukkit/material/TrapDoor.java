// Stand-in for the Bukkit 1.12 API (see README): trapdoor data as 1.12 keeps it; bit 4 is the open state.
package org.bukkit.material;

import org.bukkit.Material;

public class TrapDoor extends MaterialData implements Openable {
    public TrapDoor(Material type, byte data) {
        super(type, data);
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
        return super.toString() + (isOpen() ? " open" : " closed");
    }
}
