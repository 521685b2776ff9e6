/*
 * Parses the info.json file into a map and stores four of its string values on the plugin's
 * replacer under the PaperConstants keys. Tasks that use those tokens can then resolve the mapping
 * and access-transformer file names, but only after this task has run. plugin must be set before
 * the action runs, and a key that the JSON lacks yields null.
 */
package com.destroystokyo.papergradle.tasks;

import static com.destroystokyo.papergradle.PaperConstants.*;

import java.util.Map;

import groovy.json.JsonSlurper;
import net.minecraftforge.gradle.patcher.PatcherPlugin;
import org.gradle.api.DefaultTask;
import org.gradle.api.tasks.TaskAction;

/** Registers the mapping file names that BuildData's info.json gives. */
public class TaskGetBuildDataInfo extends DefaultTask {

    private Object infoJson;
    private PatcherPlugin plugin;

    @TaskAction
    public void getBuildInfo() {
        Map<?, ?> info = (Map<?, ?>) new JsonSlurper().parse(getProject().file(infoJson));
        plugin.replacer.putReplacement(REPLACE_CLASS_MAPPINGS_NAME, (String) info.get("classMappings"));
        plugin.replacer.putReplacement(REPLACE_MEMBER_MAPPINGS_NAME, (String) info.get("memberMappings"));
        plugin.replacer.putReplacement(REPLACE_PACKAGE_MAPPINGS_NAME, (String) info.get("packageMappings"));
        plugin.replacer.putReplacement(REPLACE_ACCESS_TRANSFORMER_NAME, (String) info.get("accessTransforms"));
    }

    public void setInfoJson(Object infoJson) {
        this.infoJson = infoJson;
    }

    public void setPlugin(PatcherPlugin plugin) {
        this.plugin = plugin;
    }
}
