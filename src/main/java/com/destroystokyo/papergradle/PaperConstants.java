/*
 * Holds string constants in three groups: placeholder tokens written in braces, path templates
 * built from those tokens, and Gradle task names. PaperExtension setters store values for the
 * REPLACE_PAPER_* tokens through the plugin's replacer, keyed by these exact token strings. The
 * templates also use tokens such as {CACHE_DIR}, {MC_VERSION}, {MAPPING_CHANNEL} and
 * {PROJECT_CACHE_DIR}. These are written inline rather than declared as constants here. A template
 * only turns into a real path once every token in it has a value.
 */
package com.destroystokyo.papergradle;

public final class PaperConstants {

    /**
     * Each value is the literal token text, braces included. A replacement is looked up by this
     * exact string, so renaming a token's text means changing every template that contains it.
     */
    public static final String REPLACE_SPIGOT_HASH                  = "{SPIGOT_HASH}";
    public static final String REPLACE_SPIGOT_FINAL_NAME            = "{SPIGOT_FINAL_NAME}";
    public static final String REPLACE_SPIGOT_BUILD_FILE            = "{SPIGOT_BUILD_FILE}";
    public static final String REPLACE_SPIGOT_SETTINGS_FILE         = "{SPIGOT_SETTINGS_FILE}";
    public static final String REPLACE_SPIGOT_API_BUILD_FILE        = "{SPIGOT_API_BUILD_FILE}";
    public static final String REPLACE_SPIGOT_SERVER_BUILD_FILE     = "{SPIGOT_SERVER_BUILD_FILE}";
    public static final String REPLACE_SPIGOT_DIR                   = "{SPIGOT_DIR}";
    public static final String REPLACE_SPIGOT_API_DIR               = "{SPIGOT_API_DIR}";
    public static final String REPLACE_SPIGOT_SERVER_DIR            = "{SPIGOT_SERVER_DIR}";
    public static final String REPLACE_SPIGOT_API_PATCH_DIR         = "{SPIGOT_API_PATCH_DIR}";
    public static final String REPLACE_SPIGOT_SERVER_PATCH_DIR      = "{SPIGOT_SERVER_PATCH_DIR}";
    public static final String REPLACE_BUILD_DATA_DIR               = "{BUILD_DATA_DIR}";
    public static final String REPLACE_BUKKIT_DIR                   = "{BUKKIT_DIR}";
    public static final String REPLACE_CRAFTBUKKIT_DIR              = "{CRAFTBUKKIT_DIR}";
    public static final String REPLACE_CRAFTBUKKIT_PATCH_DIR        = "{CRAFTBUKKIT_PATCH_DIR}";
    public static final String REPLACE_CRAFTBUKKIT_SOURCE_DIR       = "{CRAFTBUKKIT_SOURCE_DIR}";
    public static final String REPLACE_WORK_DIR                     = "{WORK_DIR}";
    public static final String REPLACE_MAPPINGS_DIR                 = "{MAPPINGS_DIR}";
    public static final String REPLACE_BUILD_DATA_INFO_JSON         = "{BUILD_DATA_INFO_JSON}";
    public static final String REPLACE_ACCESS_TRANSFORMER_NAME      = "{ACCESS_TRANSFORMER_NAME}";
    public static final String REPLACE_CLASS_MAPPINGS_NAME          = "{CLASS_MAPPINGS_NAME}";
    public static final String REPLACE_MEMBER_MAPPINGS_NAME         = "{MEMBER_MAPPINGS_NAME}";
    public static final String REPLACE_PACKAGE_MAPPINGS_NAME        = "{PACKAGE_MAPPINGS_NAME}";
    public static final String REPLACE_SPECIAL_SOURCE_JAR           = "{SPECIAL_SOURCE_JAR}";
    public static final String REPLACE_SPECIAL_SOURCE_2_JAR         = "{SPECIAL_SOURCE_2_JAR}";
    public static final String REPLACE_FERNFLOWER_JAR               = "{FERNFLOWER_JAR}";
    /**
     * Filled in by the PaperExtension setters. REPLACE_PAPER_API_PATCH_DIR is set by
     * setSpigotApiPatchDir, and REPLACE_PAPER_SERVER_PATCH_DIR is set by setSpigotServerPatchDir.
     */
    public static final String REPLACE_PAPER_API_PATCH_DIR          = "{PAPER_API_PATCH_DIR}";
    public static final String REPLACE_PAPER_SERVER_PATCH_DIR       = "{PAPER_SERVER_PATCH_DIR}";
    public static final String REPLACE_PAPER_API_DIR                = "{PAPER_API_DIR}";
    public static final String REPLACE_PAPER_SERVER_DIR             = "{PAPER_SERVER_DIR}";
    public static final String REPLACE_PAPER_AT                     = "{PAPER_AT}";
    public static final String REPLACE_PAPER_CLEAN_DIR              = "{PAPER_CLEAN_DIR}";

    /**
     * The token is kept in the result and resolved later. For example, if {SPIGOT_API_DIR} maps to
     * "Spigot/Spigot-API", this becomes "Spigot/Spigot-API/src/main/java".
     */
    public static final String SPIGOT_API_SRC_DIR = REPLACE_SPIGOT_API_DIR + "/src/main/java";

    /**
     * The '/' char is appended as text because the left operand is already a String. The result is
     * "{MAPPINGS_DIR}/{CLASS_MAPPINGS_NAME}", so the directory and the file name are resolved
     * separately.
     */
    public static final String SPIGOT_CLASS_MAPPINGS = REPLACE_MAPPINGS_DIR + '/' + REPLACE_CLASS_MAPPINGS_NAME;
    public static final String SPIGOT_MEMBER_MAPPINGS = REPLACE_MAPPINGS_DIR + '/' + REPLACE_MEMBER_MAPPINGS_NAME;
    public static final String SPIGOT_PACKAGE_MAPPINGS = REPLACE_MAPPINGS_DIR + '/' + REPLACE_PACKAGE_MAPPINGS_NAME;
    public static final String SPIGOT_ACCESS_TRANSFORMERS = REPLACE_MAPPINGS_DIR + '/' + REPLACE_ACCESS_TRANSFORMER_NAME;

    /**
     * The hash appears twice: once as a directory and once inside the file name. For example, with
     * MC_VERSION 1.8.8 and hash abc, the tail becomes "1.8.8/abc/spigot-1.8.8-abc-spigot.jar".
     */
    public static final String JAR_SERVER_SPIGOT = "{CACHE_DIR}/org/spigotmc/spigot/{MC_VERSION}/" + REPLACE_SPIGOT_HASH + "/spigot-{MC_VERSION}-" + REPLACE_SPIGOT_HASH + "-spigot.jar";

    /**
     * All six SRG paths share one directory keyed by cache dir, mapping channel, mapping version
     * and game version. They differ only in the file name, which reads as a source-target pair,
     * for example notch-spigot versus spigot-notch.
     */
    public static final String SRG_NOTCH_TO_SPIGOT = "{CACHE_DIR}/de/oceanlabs/mcp/mcp_{MAPPING_CHANNEL}/{MAPPING_VERSION}/{MC_VERSION}/srgs/notch-spigot.srg";
    public static final String SRG_SRG_TO_SPIGOT   = "{CACHE_DIR}/de/oceanlabs/mcp/mcp_{MAPPING_CHANNEL}/{MAPPING_VERSION}/{MC_VERSION}/srgs/srg-spigot.srg";
    public static final String SRG_MCP_TO_SPIGOT   = "{CACHE_DIR}/de/oceanlabs/mcp/mcp_{MAPPING_CHANNEL}/{MAPPING_VERSION}/{MC_VERSION}/srgs/mcp-spigot.srg";
    public static final String SRG_SPIGOT_TO_NOTCH = "{CACHE_DIR}/de/oceanlabs/mcp/mcp_{MAPPING_CHANNEL}/{MAPPING_VERSION}/{MC_VERSION}/srgs/spigot-notch.srg";
    public static final String SRG_SPIGOT_TO_SRG   = "{CACHE_DIR}/de/oceanlabs/mcp/mcp_{MAPPING_CHANNEL}/{MAPPING_VERSION}/{MC_VERSION}/srgs/spigot-srg.srg";
    public static final String SRG_SPIGOT_TO_MCP   = "{CACHE_DIR}/de/oceanlabs/mcp/mcp_{MAPPING_CHANNEL}/{MAPPING_VERSION}/{MC_VERSION}/srgs/spigot-mcp.srg";

    /**
     * Gradle task names. Each string is the name a task is registered and looked up under, so the
     * values must stay distinct within a project.
     */
    public static final String TASK_GENERATE_SPIGOT_SRGS = "genSpigotSrgs";
    public static final String TASK_BUILD_SPIGOT = "buildSpigot";
    public static final String TASK_GET_SPIGOT_DATA = "getSpigotData";
    public static final String TASK_INIT_GIT_MODULES = "initGitModules";
    public static final String TASK_REMAP_VANILLA_JAR = "remapVanillaJar";
    public static final String TASK_CLEAN_SPIGOT_JAR = "cleanSpigotJar";
    public static final String TASK_GET_BUILD_INFO = "getBuildInfo";
    public static final String TASK_APPLY_VANILLA_PATCHES = "applyVanillaPatches";
    public static final String TASK_EXTRACT_VANILLA = "extractVanillaJar";
    public static final String TASK_APPLY_CRAFTBUKKIT_PATCHES = "applyCraftBukkitPatches";
    public static final String TASK_APPLY_BUKKIT_PATCHES = "applyBukkitPatches";
    public static final String TASK_APPLY_SPIGOT_API_PATCHES = "applySpigotApiPatches";
    public static final String TASK_APPLY_SPIGOT_SERVER_PATCHES = "applySpigotServerPatches";
    public static final String TASK_CLEAN_PROJECTS = "cleanProjects";
    public static final String TASK_DECOMP_VANILLA_JAR = "decompileVanillaJar";

    /**
     * Unlike the templates above, this uses {PROJECT_CACHE_DIR}, so the clean jar lives in a
     * per-project cache rather than the shared {CACHE_DIR}.
     */
    public static final String JAR_SERVER_SPIGOT_CLEAN = "{PROJECT_CACHE_DIR}/minecraft/spigot-clean.jar";

    public static final String PAPER_ASTYLE = "{CACHE_DIR}/paper-astyle.cfg";

}
