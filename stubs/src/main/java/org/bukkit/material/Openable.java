// Stand-in for the Bukkit 1.12 API (see README): a block that opens and closes.
package org.bukkit.material;

public interface Openable {
    boolean isOpen();

    void setOpen(boolean isOpen);
}
