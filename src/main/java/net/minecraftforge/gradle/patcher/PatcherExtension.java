/*
 * Adds a single PaperExtension to the base extension's settings. It is created once in the
 * constructor from the same plugin, so every call to getPaper returns the same object.
 */
package net.minecraftforge.gradle.patcher;

import com.destroystokyo.papergradle.extensions.PaperExtension;
import net.minecraftforge.gradle.common.BaseExtension;

/** The minecraft extension: the version and mappings, and the Paper settings under paper. */
public class PatcherExtension extends BaseExtension {

    private final PaperExtension paper;

    public PatcherExtension(PatcherPlugin plugin) {
        super(plugin);
        paper = new PaperExtension(plugin);
    }

    public PaperExtension getPaper() {
        return paper;
    }
}
