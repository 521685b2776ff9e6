/*
 * Launches fernFlowerJar as an executable jar, using the java binary of the JVM running Gradle,
 * with the input and output jar paths as its only two arguments. Project.exec waits for the
 * process, and by Gradle's default a non-zero exit fails the task.
 */
package com.destroystokyo.papergradle.tasks;

import org.gradle.api.DefaultTask;
import org.gradle.api.tasks.TaskAction;

/** Runs BuildData's decompiler on the remapped jar, giving a jar of sources. */
public class TaskDecompVanillaJar extends DefaultTask {

    private Object inJar;
    private Object outJar;
    private Object fernFlowerJar;

    @TaskAction
    public void decompile() {
        getProject().exec(spec -> spec.commandLine(System.getProperty("java.home") + "/bin/java", "-jar",
                getProject().file(fernFlowerJar), getProject().file(inJar), getProject().file(outJar)));
    }

    public void setInJar(Object inJar) {
        this.inJar = inJar;
    }

    public void setOutJar(Object outJar) {
        this.outJar = outJar;
    }

    public void setFernFlowerJar(Object fernFlowerJar) {
        this.fernFlowerJar = fernFlowerJar;
    }
}
