/*
 * For each .patch file in patchDir, takes the .java file of the same name under basePath out of
 * inJar and copies these files into outDir. It then commits them in the cbDir repository on a
 * branch called patched and returns to the branch that was checked out before. The files pass
 * through tempDir, which is deleted first on every run, so nothing from an earlier run is carried
 * over.
 */
package com.destroystokyo.papergradle.tasks;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import com.destroystokyo.papergradle.Git;
import org.gradle.api.DefaultTask;
import org.gradle.api.tasks.TaskAction;

/**
 * Puts each patched vanilla file (one per CraftBukkit nms patch) into CraftBukkit's sources and
 * commits them on its patched branch.
 */
public class TaskExtractVanillaJar extends DefaultTask {

    private Object inJar;
    private Object patchDir;
    private Object outDir;
    private Object cbDir;
    private Callable<String> basePath;
    private Object tempDir;

    @TaskAction
    public void extract() throws Exception {
        List<String> names = new ArrayList<>();
        for (File patch : getProject().file(patchDir).listFiles((dir, name) -> name.endsWith(".patch")))
            names.add(basePath.call() + "/" + patch.getName().replace(".patch", ".java"));
        getProject().delete(tempDir);
        getProject().copy(spec -> spec.from(getProject().zipTree(inJar)).include(names).into(tempDir));
        getProject().copy(spec -> spec.from(tempDir).into(outDir));
        Git git = Git.open(getProject().file(cbDir));
        // -B creates patched or resets it to the current commit, so the new commit always sits on
        // top of the branch the repository was on.
        git.checkout("-B", "patched").execute();
        git.add(getProject().file(outDir).getPath()).execute();
        git.commit("-m", "Patched vanilla sources").execute();
        // checkout - goes back to the branch that was checked out before patched.
        git.checkout("-").execute();
    }

    public void setInJar(Object inJar) {
        this.inJar = inJar;
    }

    public void setPatchDir(Object patchDir) {
        this.patchDir = patchDir;
    }

    public void setOutDir(Object outDir) {
        this.outDir = outDir;
    }

    public void setCbDir(Object cbDir) {
        this.cbDir = cbDir;
    }

    public void setBasePath(Callable<String> basePath) {
        this.basePath = basePath;
    }

    public void setTempDir(Object tempDir) {
        this.tempDir = tempDir;
    }
}
