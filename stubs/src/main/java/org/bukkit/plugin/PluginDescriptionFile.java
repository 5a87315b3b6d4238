// Stand-in for the Bukkit 1.12 API (see README): a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final Map<String, Object> map;

    public PluginDescriptionFile(InputStream stream) {
        map = new Yaml().load(stream);
    }

    public String getName() {
        // A missing name gives "null" in this stub, unlike Bukkit, which rejects such a
        // plugin.yml.
        return String.valueOf(map.get("name"));
    }

    public String getVersion() {
        return String.valueOf(map.get("version"));
    }

    public String getMain() {
        return String.valueOf(map.get("main"));
    }

    /** The commands section, by command name. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getCommands() {
        return map.get("commands") instanceof Map ? (Map<String, Object>) map.get("commands") : Collections.emptyMap();
    }

    /** The default that the permissions section gives the node (true, false, op or not op), or null. */
    public String getPermissionDefault(String node) {
        Object permissions = map.get("permissions");
        Object permission = permissions instanceof Map ? ((Map<?, ?>) permissions).get(node) : null;
        Object value = permission instanceof Map ? ((Map<?, ?>) permission).get("default") : null;
        return value == null ? null : String.valueOf(value);
    }
}
