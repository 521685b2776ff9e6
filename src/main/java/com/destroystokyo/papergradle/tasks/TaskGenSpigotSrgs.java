/*
 * Builds the Spigot mapping tables in one pass over the notch-srg entries. For each entry it works
 * out the Spigot name, then records notch to Spigot, Spigot to srg and Spigot to mcp rows. Each
 * table is then written twice, forwards and reversed, giving six files. Class names come from
 * classMappings, member names from memberMappings keyed by the notch owner and name, and mcp names
 * from srg-mcp. A name with no mapping keeps its notch or srg name.
 */
package com.destroystokyo.papergradle.tasks;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.gradle.api.DefaultTask;
import org.gradle.api.tasks.TaskAction;

/**
 * Writes the Spigot srg files from MCP's notch-srg and srg-mcp and BuildData's compact class and
 * member mappings. An entry is {kind, from, to}, with a method's descriptor after its name.
 */
public class TaskGenSpigotSrgs extends DefaultTask {

    /**
     * Group 1 is the class name inside each object type of a descriptor, such as Server in
     * LServer;.
     */
    private static final Pattern CLASS_IN_DESC = Pattern.compile("L([^;]+);");

    private Object notchToSrg;
    private Object srgToMcp;
    private Object spigotToNotch;
    private Object spigotToSrg;
    private Object spigotToMcp;
    private Object notchToSpigot;
    private Object srgToSpigot;
    private Object mcpToSpigot;
    private Object classMappings;
    private Object memberMappings;

    @TaskAction
    public void generate() throws IOException {
        // For a line a Server, classes maps a to net/minecraft/server/Server, and notchClasses
        // maps it back.
        Map<String, String> classes = new HashMap<>();
        Map<String, String> notchClasses = new HashMap<>();
        for (String[] line : read(classMappings)) {
            classes.put(line[0], inPackage(line[1]));
            notchClasses.put(inPackage(line[1]), line[0]);
        }
        // Member lines name owners and descriptor types by their Spigot names. toNotch turns these
        // back into notch names, so the keys match the notch-srg entries; unknown names stay as
        // they are.
        Function<String, String> toNotch = name -> notchClasses.getOrDefault(inPackage(name), name);
        // Keyed by the notch side of an srg entry: owner/name, and for a method its descriptor.
        Map<String, String> members = new HashMap<>();
        for (String[] line : read(memberMappings)) {
            // A line with more than three parts is a method. Server a (LServer;)V run gives the
            // key a/a (La;)V, which is exactly readSrg's MD text, while the field line Server a
            // count gives a/a. A later line with the same key replaces an earlier one.
            String key = toNotch.apply(line[0]) + "/" + line[1] + (line.length > 3 ? " " + mapDesc(line[2], toNotch) : "");
            members.put(key, line[line.length - 1]);
        }
        Map<String, String> mcp = new HashMap<>();
        // Keyed by the srg side; for a method this includes the descriptor, as in S/func_3_a
        // (LS;)V.
        for (String[] entry : readSrg(srgToMcp))
            mcp.put(entry[1], entry[2]);

        Function<String, String> toSpigot = name -> classes.getOrDefault(name, name);
        List<String[]> notchSpigot = new ArrayList<>();
        List<String[]> spigotSrg = new ArrayList<>();
        List<String[]> spigotMcp = new ArrayList<>();
        for (String[] entry : readSrg(notchToSrg)) {
            String[] notch = entry[1].split(" ");
            String spigot = toSpigot.apply(notch[0]);
            if (!entry[0].equals("CL")) {
                // The owner is mapped as a class, and the member is looked up by the whole notch
                // text; FD a/b has no member entry, so it becomes net/minecraft/server/Server/b.
                int slash = notch[0].lastIndexOf('/');
                spigot = toSpigot.apply(notch[0].substring(0, slash)) + "/" + members.getOrDefault(entry[1], notch[0].substring(slash + 1));
            }
            if (notch.length > 1)
                spigot += " " + mapDesc(notch[1], toSpigot);
            notchSpigot.add(new String[] { entry[0], entry[1], spigot });
            spigotSrg.add(new String[] { entry[0], spigot, entry[2] });
            // An srg name that srg-mcp does not list is kept as the mcp side.
            spigotMcp.add(new String[] { entry[0], spigot, mcp.getOrDefault(entry[2], entry[2]) });
        }
        // Each list feeds two files: the reversed write swaps the two name columns and keeps the
        // kind first.
        write(notchToSpigot, notchSpigot, false);
        write(spigotToNotch, notchSpigot, true);
        write(spigotToSrg, spigotSrg, false);
        write(srgToSpigot, spigotSrg, true);
        write(spigotToMcp, spigotMcp, false);
        write(mcpToSpigot, spigotMcp, true);
    }

    /** BuildData names a class of net/minecraft/server without its package. */
    private static String inPackage(String name) {
        return name.contains("/") ? name : "net/minecraft/server/" + name;
    }

    /**
     * With toSpigot, (La;)V becomes (Lnet/minecraft/server/Server;)V, while primitives and array
     * brackets are left alone. quoteReplacement keeps a $ in a class name from being read as a
     * group reference.
     */
    private static String mapDesc(String desc, Function<String, String> classes) {
        Matcher matcher = CLASS_IN_DESC.matcher(desc);
        StringBuffer out = new StringBuffer();
        while (matcher.find())
            matcher.appendReplacement(out, Matcher.quoteReplacement("L" + classes.apply(matcher.group(1)) + ";"));
        return matcher.appendTail(out).toString();
    }

    private List<String[]> read(Object compactSrg) throws IOException {
        return Files.readAllLines(getProject().file(compactSrg).toPath()).stream()
                .filter(line -> !line.isEmpty() && !line.startsWith("#")).map(line -> line.split(" ")).collect(Collectors.toList());
    }

    /**
     * Turns srg lines into {kind, from, to}. MD lines carry a name and a descriptor on each side,
     * so MD: a/a (La;)V S/x (LS;)V becomes {MD, a/a (La;)V, S/x (LS;)V}; CL and FD lose their
     * colon, and PK lines are dropped.
     */
    private List<String[]> readSrg(Object srg) throws IOException {
        List<String[]> entries = new ArrayList<>();
        for (String[] t : read(srg)) {
            if (t[0].equals("MD:"))
                entries.add(new String[] { "MD", t[1] + " " + t[2], t[3] + " " + t[4] });
            else if (!t[0].equals("PK:"))
                entries.add(new String[] { t[0].substring(0, 2), t[1], t[2] });
        }
        return entries;
    }

    private void write(Object srg, List<String[]> entries, boolean reverse) throws IOException {
        File file = getProject().file(srg);
        file.getParentFile().mkdirs();
        // Each row becomes KIND: left right, as in FD: net/minecraft/server/Server/count
        // S/field_1_a. An existing file is replaced.
        Files.write(file.toPath(), entries.stream().map(e -> e[0] + ": " + (reverse ? e[2] + " " + e[1] : e[1] + " " + e[2])).collect(Collectors.toList()));
    }

    public void setNotchToSrg(Object notchToSrg) {
        this.notchToSrg = notchToSrg;
    }

    public void setSrgToMcp(Object srgToMcp) {
        this.srgToMcp = srgToMcp;
    }

    public void setSpigotToNotch(Object spigotToNotch) {
        this.spigotToNotch = spigotToNotch;
    }

    public void setSpigotToSrg(Object spigotToSrg) {
        this.spigotToSrg = spigotToSrg;
    }

    public void setSpigotToMcp(Object spigotToMcp) {
        this.spigotToMcp = spigotToMcp;
    }

    public void setNotchToSpigot(Object notchToSpigot) {
        this.notchToSpigot = notchToSpigot;
    }

    public void setSrgToSpigot(Object srgToSpigot) {
        this.srgToSpigot = srgToSpigot;
    }

    public void setMcpToSpigot(Object mcpToSpigot) {
        this.mcpToSpigot = mcpToSpigot;
    }

    public void setClassMappings(Object classMappings) {
        this.classMappings = classMappings;
    }

    public void setMemberMappings(Object memberMappings) {
        this.memberMappings = memberMappings;
    }
}
