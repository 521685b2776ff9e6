/*
 * Runs the build task of a nested Gradle build in the Spigot directory. Before that, it copies
 * four supplied scripts into that directory and its api and server folders, under the fixed names
 * build.gradle and settings.gradle. Most setters do more than store a value: setSpigotDir adds the
 * copy step as a first action, setSpigotJar declares the output and adds a last action that copies
 * spigotFinal there, and setGitmodules declares the input used for the up-to-date check. The
 * fields are read only when those actions run, so the order of the setter calls does not matter.
 */
package com.destroystokyo.papergradle.tasks;

import java.io.File;
import java.util.Collections;

import org.gradle.api.Action;
import org.gradle.api.Task;
import org.gradle.api.tasks.GradleBuild;

/**
 * Builds Spigot with the four build files in a nested Gradle build and caches its jar. Up to
 * date while the cached jar exists and .gitmodules is unchanged.
 */
public class TaskBuildSpigot extends GradleBuild {

    private Object spigotBuildFile;
    private Object spigotSettingsFile;
    private Object spigotApiBuildFile;
    private Object spigotServerBuildFile;
    private Object spigotApiDir;
    private Object spigotServerDir;
    private Object spigotFinal;

    public TaskBuildSpigot() {
        // The nested build is always asked for build; its directory is set later, by the action
        // added in setSpigotDir.
        setTasks(Collections.singletonList("build"));
    }

    /**
     * The rename returns name for every file, so the single file in from lands in dir as name
     * whatever it was called.
     */
    private void copy(Object from, Object dir, String name) {
        getProject().copy(spec -> spec.from(from).into(dir).rename(old -> name));
    }

    public void setSpigotBuildFile(Object spigotBuildFile) {
        this.spigotBuildFile = spigotBuildFile;
    }

    public void setSpigotSettingsFile(Object spigotSettingsFile) {
        this.spigotSettingsFile = spigotSettingsFile;
    }

    public void setSpigotApiBuildFile(Object spigotApiBuildFile) {
        this.spigotApiBuildFile = spigotApiBuildFile;
    }

    public void setSpigotServerBuildFile(Object spigotServerBuildFile) {
        this.spigotServerBuildFile = spigotServerBuildFile;
    }

    /**
     * Registered here, after the constructor, so that it runs before the nested build; an
     * anonymous class, not a lambda, so that Gradle sees the same action on each run.
     */
    public void setSpigotDir(Object spigotDir) {
        doFirst(new Action<Task>() {
            @Override
            public void execute(Task task) {
                // The directory is set at run time, in an action that Gradle runs before the
                // task's own nested-build action.
                setDir(spigotDir);
                copy(spigotBuildFile, spigotDir, "build.gradle");
                copy(spigotSettingsFile, spigotDir, "settings.gradle");
                copy(spigotApiBuildFile, spigotApiDir, "build.gradle");
                copy(spigotServerBuildFile, spigotServerDir, "build.gradle");
            }
        });
    }

    public void setSpigotApiDir(Object spigotApiDir) {
        this.spigotApiDir = spigotApiDir;
    }

    public void setSpigotServerDir(Object spigotServerDir) {
        this.spigotServerDir = spigotServerDir;
    }

    public void setSpigotFinal(Object spigotFinal) {
        this.spigotFinal = spigotFinal;
    }

    public void setSpigotJar(Object spigotJar) {
        getOutputs().file(spigotJar);
        doLast(new Action<Task>() {
            @Override
            public void execute(Task task) {
                File jar = getProject().file(spigotJar);
                // Copies spigotFinal into the folder of the declared output under its file name;
                // for a spigotJar of cache/x.jar, the copy becomes cache/x.jar.
                copy(spigotFinal, jar.getParentFile(), jar.getName());
            }
        });
    }

    public void setGitmodules(Object gitmodules) {
        getInputs().file(gitmodules);
    }
}
