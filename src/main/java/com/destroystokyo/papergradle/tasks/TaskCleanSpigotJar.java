/*
 * Writes a copy of inJar to outJar and removes from the copy every class whose outer class has a
 * .java source in the API folder, so the jar keeps only the classes the API does not provide.
 * inJar itself is never changed.
 */
package com.destroystokyo.papergradle.tasks;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Collectors;

import org.gradle.api.DefaultTask;
import org.gradle.api.tasks.TaskAction;

/** Copies the Spigot jar less each class whose top-level class has a source in the API. */
public class TaskCleanSpigotJar extends DefaultTask {

    private Object inJar;
    private Object outJar;
    private Object spigotApiDir;

    @TaskAction
    public void clean() throws IOException {
        File out = getProject().file(outJar);
        out.getParentFile().mkdirs();
        Files.copy(getProject().file(inJar).toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        File api = getProject().file(spigotApiDir);
        // A null class loader makes newFileSystem use the installed zip provider, and the
        // deletions are written to the jar when the try block closes it.
        try (FileSystem zip = FileSystems.newFileSystem(out.toPath(), (ClassLoader) null)) {
            // The entries are collected into a list first, so none is deleted while the walk is
            // still open.
            for (Path entry : Files.walk(zip.getPath("/")).filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList())) {
                // /org/bukkit/Server$1.class loses its leading slash and its $ suffix and becomes
                // org/bukkit/Server.java, so nested and anonymous classes go along with their
                // outer class.
                if (new File(api, entry.toString().substring(1).replaceAll("(\\$.*)?\\.class$", ".java")).exists())
                    Files.delete(entry);
            }
        }
    }

    public void setInJar(Object inJar) {
        this.inJar = inJar;
    }

    public void setOutJar(Object outJar) {
        this.outJar = outJar;
    }

    public void setSpigotApiDir(Object spigotApiDir) {
        this.spigotApiDir = spigotApiDir;
    }
}
