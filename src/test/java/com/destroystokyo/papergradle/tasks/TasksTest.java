/*
 * Runs three tasks directly, outside Gradle's scheduler, in a new project rooted at a temporary
 * folder. write puts a text file under that folder and returns its relative name, which the tasks
 * resolve against the same root through project.file; read returns a file's lines. Each test sets
 * its inputs through the setters and then calls the task's action method itself.
 */
package com.destroystokyo.papergradle.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.minecraftforge.gradle.tasks.RemapSources;
import org.gradle.api.GradleException;
import org.gradle.api.Task;
import org.gradle.testfixtures.ProjectBuilder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TasksTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private <T extends Task> T task(Class<T> type) {
        // Builds a new project on every call, and each test calls it once, so the fixed task name
        // never clashes.
        return ProjectBuilder.builder().withProjectDir(dir.getRoot()).build().getTasks().create("task", type);
    }

    private String write(String name, String... lines) throws IOException {
        new File(dir.getRoot(), name).getParentFile().mkdirs();
        // Each line is written followed by the platform line separator.
        Files.write(new File(dir.getRoot(), name).toPath(), Arrays.asList(lines));
        return name;
    }

    private List<String> read(String name) throws IOException {
        return Files.readAllLines(new File(dir.getRoot(), name).toPath());
    }

    @Test
    public void genSpigotSrgsPutsSpigotNamesBetweenNotchAndMcp() throws IOException {
        TaskGenSpigotSrgs task = task(TaskGenSpigotSrgs.class);
        // One class a with two fields and a method. Only field a and the method have Spigot names
        // in members, so field b keeps its notch name.
        task.setNotchToSrg(write("notch-srg", "CL: a S", "FD: a/a S/field_1_a", "FD: a/b S/field_2_b", "MD: a/a (La;)V S/func_3_a (LS;)V"));
        task.setSrgToMcp(write("srg-mcp", "MD: S/func_3_a (LS;)V S/tick (LS;)V"));
        task.setClassMappings(write("cl", "a Server"));
        // Owners are given in Spigot form, and the method's (LServer;)V must turn back into (La;)V
        // to match notch-srg.
        task.setMemberMappings(write("members", "Server a count", "Server a (LServer;)V run"));
        task.setSpigotToSrg("spigot-srg");
        task.setSpigotToMcp("spigot-mcp");
        task.setSpigotToNotch("spigot-notch");
        task.setNotchToSpigot("notch-spigot");
        task.setSrgToSpigot("srg-spigot");
        task.setMcpToSpigot("mcp-spigot");
        task.generate();
        String server = "net/minecraft/server/Server";
        // Spigot names gain the net/minecraft/server package, and the rows keep the order of
        // notch-srg.
        assertEquals(Arrays.asList("CL: " + server + " S", "FD: " + server + "/count S/field_1_a", "FD: " + server + "/b S/field_2_b",
                "MD: " + server + "/run (L" + server + ";)V S/func_3_a (LS;)V"), read("spigot-srg"));
        // Row 3 is the method. Its mcp side is tick because srg-mcp is keyed on the srg name
        // together with its descriptor.
        assertEquals("MD: " + server + "/run (L" + server + ";)V S/tick (LS;)V", read("spigot-mcp").get(3));
    }

    @Test
    public void aPatchThatDoesNotApplyFailsNamingItAndEndsGitAm() throws IOException {
        write("repo/a.txt", "one");
        // The patch expects two on the changed line, but a.txt holds one, so git am must fail.
        write("patches/0001-Change.patch", "From: A <a@example.com>", "Subject: [PATCH] Change", "", "--- a/a.txt", "+++ b/a.txt", "@@ -1 +1 @@", "-two", "+three");
        TaskApplyPatches task = task(TaskApplyPatches.class);
        task.setRepo("repo");
        task.setPatchDir("patches");
        task.setTarget("target");
        // HEAD is the commit that the task makes when it first turns repo into a repository.
        task.setBranch("HEAD");
        try {
            task.applyPatches();
            fail();
        } catch (GradleException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("0001-Change.patch"));
        }
        // git am keeps rebase-apply while a patch series is in progress, so its absence shows that
        // the abort ran.
        assertFalse(new File(dir.getRoot(), "target/.git/rebase-apply").exists());
    }

    @Test
    public void remapSourcesGivesMcpNamesAndJavadocs() throws IOException {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir.getRoot(), "in.zip")))) {
            zip.putNextEntry(new ZipEntry("A.java"));
            // func_1_a and p_1_1_ have rows in the CSVs, but field_2_b has none, so the expected
            // output keeps it as it is.
            zip.write("class A {\n    public void func_1_a(int p_1_1_) {\n        field_2_b = p_1_1_;\n".getBytes());
        }
        RemapSources task = task(RemapSources.class);
        task.setInJar("in.zip");
        task.setOutJar("out.zip");
        task.setMethodsCsv(write("methods.csv", "searge,name,side,desc", "func_1_a,tick,1,Runs one tick."));
        task.setFieldsCsv(write("fields.csv", "searge,name,side,desc"));
        task.setParamsCsv(write("params.csv", "param,name,side", "p_1_1_,count,1"));
        // With javadocs on, the desc column of the method's row is expected as a one-line comment
        // above the method, indented like it.
        task.setAddsJavadocs(true);
        task.remap();
        try (FileSystem zip = FileSystems.newFileSystem(new File(dir.getRoot(), "out.zip").toPath(), (ClassLoader) null)) {
            assertEquals(Arrays.asList("class A {", "    /** Runs one tick. */", "    public void tick(int count) {", "        field_2_b = count;"),
                    Files.readAllLines(zip.getPath("A.java")));
        }
    }
}
