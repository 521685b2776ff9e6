/*
 * Stores Paper-specific locations set from the build script. Each setter keeps the raw object and
 * also registers its toString() with the plugin's replacer under a PaperConstants token, so string
 * templates containing that token pick up the value. Each getter resolves the stored object to a
 * File through the Gradle project's file method.
 */
package com.destroystokyo.papergradle.extensions;

import java.io.File;

import com.destroystokyo.papergradle.PaperConstants;
import net.minecraftforge.gradle.patcher.PatcherPlugin;

public class PaperExtension {

    /**
     * Shared with the plugin: its project resolves files and its replacer receives the token
     * values.
     */
    private final PatcherPlugin plugin;
    /**
     * These are kept as Object so the build script can pass anything Project.file accepts, such as
     * a String or a File. The path is resolved only when a getter is called.
     */
    private Object spigotApiPatchDir;
    private Object spigotServerPatchDir;
    private Object paperApiDir;
    private Object paperServerDir;
    private Object accessTransformers;
    private Object cleanDir;

    public PaperExtension(PatcherPlugin plugin) {
        this.plugin = plugin;
    }

    public File getSpigotApiPatchDir() {
        return plugin.project.file(spigotApiPatchDir);
    }

    /**
     * The setter calls toString() on its argument, so passing null throws a NullPointerException
     * before any replacement is stored. The same holds for every setter here.
     */
    public void setSpigotApiPatchDir(Object spigotApiPatchDir) {
        this.spigotApiPatchDir = spigotApiPatchDir;
        // The token set here is REPLACE_PAPER_API_PATCH_DIR, even though the field is named for
        // Spigot.
        plugin.replacer.putReplacement(PaperConstants.REPLACE_PAPER_API_PATCH_DIR, spigotApiPatchDir.toString());
    }

    public File getSpigotServerPatchDir() {
        return plugin.project.file(spigotServerPatchDir);
    }

    public void setSpigotServerPatchDir(Object spigotServerPatchDir) {
        this.spigotServerPatchDir = spigotServerPatchDir;
        plugin.replacer.putReplacement(PaperConstants.REPLACE_PAPER_SERVER_PATCH_DIR, spigotServerPatchDir.toString());
    }

    public File getPaperApiDir() {
        return plugin.project.file(paperApiDir);
    }

    public void setPaperApiDir(Object paperApiDir) {
        this.paperApiDir = paperApiDir;
        plugin.replacer.putReplacement(PaperConstants.REPLACE_PAPER_API_DIR, paperApiDir.toString());
    }

    public File getPaperServerDir() {
        return plugin.project.file(paperServerDir);
    }

    public void setPaperServerDir(Object paperServerDir) {
        this.paperServerDir = paperServerDir;
        plugin.replacer.putReplacement(PaperConstants.REPLACE_PAPER_SERVER_DIR, paperServerDir.toString());
    }

    /**
     * Of the getters, only this one checks for an unset value, returning null so callers can treat
     * the access transformers as optional.
     */
    public File getAccessTransformers() {
        if (accessTransformers == null)
            return null;
        return plugin.project.file(accessTransformers);
    }

    public void setAccessTransformers(Object accessTransformers) {
        this.accessTransformers = accessTransformers;
        plugin.replacer.putReplacement(PaperConstants.REPLACE_PAPER_AT, accessTransformers.toString());
    }

    public File getCleanDir() {
        return plugin.project.file(cleanDir);
    }

    public void setCleanDir(Object cleanDir) {
        this.cleanDir = cleanDir;
        plugin.replacer.putReplacement(PaperConstants.REPLACE_PAPER_CLEAN_DIR, cleanDir.toString());
    }
}
