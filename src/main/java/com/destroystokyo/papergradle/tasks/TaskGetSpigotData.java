/*
 * Opens the Spigot directory as a git repository when the task runs and stores its getRef value
 * under REPLACE_SPIGOT_HASH in the given replacer. The token has a value only after this task has
 * executed, and replacer must be set first.
 */
package com.destroystokyo.papergradle.tasks;

import com.destroystokyo.papergradle.Git;
import com.destroystokyo.papergradle.PaperConstants;
import net.minecraftforge.gradle.common.ReplacementProvider;
import org.gradle.api.DefaultTask;
import org.gradle.api.tasks.TaskAction;

/** Registers the HEAD commit of the Spigot checkout as {SPIGOT_HASH}. */
public class TaskGetSpigotData extends DefaultTask {

    private Object spigotDir;
    private ReplacementProvider replacer;

    @TaskAction
    public void getSpigotData() {
        replacer.putReplacement(PaperConstants.REPLACE_SPIGOT_HASH, Git.open(getProject().file(spigotDir)).getRef());
    }

    public void setSpigotDir(Object spigotDir) {
        this.spigotDir = spigotDir;
    }

    public void setReplacer(ReplacementProvider replacer) {
        this.replacer = replacer;
    }
}
