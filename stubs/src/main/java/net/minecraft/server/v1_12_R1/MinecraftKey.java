// Stand-in for the 1.12.2 server's internals (see README): a namespaced key such as minecraft:stone.
package net.minecraft.server.v1_12_R1;

public class MinecraftKey {
    private final String namespace;
    private final String key;

    /** "stone" is read as minecraft:stone. */
    public MinecraftKey(String name) {
        int colon = name.indexOf(':');
        namespace = colon < 0 ? "minecraft" : name.substring(0, colon);
        key = name.substring(colon + 1).toLowerCase();
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MinecraftKey && o.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
