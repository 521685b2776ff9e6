/*
 * Remaps inJar in three chained runs of external jars, each started with the java binary of the
 * current JVM. The first two runs write mc-classes.jar and mc-members.jar into cacheDir, and the
 * third writes outJar. Each run reads the jar the previous one wrote, so their order is fixed, and
 * the intermediate jars are overwritten on every run.
 */
package com.destroystokyo.papergradle.tasks;

import java.io.File;

import org.gradle.api.DefaultTask;
import org.gradle.api.tasks.TaskAction;

/**
 * Runs BuildData's SpecialSource-2 with the class mappings, then with the member mappings, and
 * SpecialSource with the access transformers and the package mappings.
 */
public class TaskRemapVanillaJar extends DefaultTask {

    private Object inJar;
    private Object outJar;
    private Object classMappings;
    private Object memberMappings;
    private Object packageMappings;
    private Object accessTransformers;
    private Object specialSourceJar;
    private Object specialSource2Jar;
    private Object cacheDir;

    @TaskAction
    public void remap() {
        File cache = getProject().file(cacheDir);
        cache.mkdirs();
        File classes = new File(cache, "mc-classes.jar");
        File members = new File(cache, "mc-members.jar");
        run(specialSource2Jar, "-i", inJar, "-m", classMappings, "-o", classes);
        run(specialSource2Jar, "-i", classes, "-m", memberMappings, "-o", members);
        // Only this last run applies the access transformers and the package mappings, reading the
        // jar that the member run wrote.
        run(specialSourceJar, "--kill-lvt", "-i", members, "--access-transformer", accessTransformers, "-m", packageMappings, "-o", outJar);
    }

    /**
     * Strings such as -i are passed as they are, and any other argument is resolved by
     * project.file to an absolute path; project.exec fails the task on a non-zero exit.
     */
    private void run(Object jar, Object... args) {
        getProject().exec(spec -> {
            spec.commandLine(System.getProperty("java.home") + "/bin/java", "-jar", getProject().file(jar));
            for (Object arg : args)
                spec.args(arg instanceof String ? arg : getProject().file(arg));
        });
    }

    public void setInJar(Object inJar) {
        this.inJar = inJar;
    }

    public void setOutJar(Object outJar) {
        this.outJar = outJar;
    }

    public void setClassMappings(Object classMappings) {
        this.classMappings = classMappings;
    }

    public void setMemberMappings(Object memberMappings) {
        this.memberMappings = memberMappings;
    }

    public void setPackageMappings(Object packageMappings) {
        this.packageMappings = packageMappings;
    }

    public void setAccessTransformers(Object accessTransformers) {
        this.accessTransformers = accessTransformers;
    }

    public void setSpecialSourceJar(Object specialSourceJar) {
        this.specialSourceJar = specialSourceJar;
    }

    public void setSpecialSource2Jar(Object specialSource2Jar) {
        this.specialSource2Jar = specialSource2Jar;
    }

    public void setCacheDir(Object cacheDir) {
        this.cacheDir = cacheDir;
    }
}
