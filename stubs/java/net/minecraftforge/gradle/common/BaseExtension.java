package net.minecraftforge.gradle.common;

/** Stand-in for ForgeGradle's minecraft extension: the version and the MCP mappings. */
public class BaseExtension {

    private final BasePlugin<?> plugin;

    public BaseExtension(BasePlugin<?> plugin) {
        this.plugin = plugin;
    }

    public void setVersion(String version) {
        plugin.replacer.putReplacement("{MC_VERSION}", version);
    }

    /** For example snapshot_20171003: the channel before the last '_', the version after it. */
    public void setMappings(String mappings) {
        int split = mappings.lastIndexOf('_');
        plugin.replacer.putReplacement("{MAPPING_CHANNEL}", mappings.substring(0, split));
        plugin.replacer.putReplacement("{MAPPING_VERSION}", mappings.substring(split + 1));
    }
}
