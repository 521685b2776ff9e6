/*
 * Gives the target directory a fresh copy of one branch of the repo and replays every .patch file
 * in the patch folder onto it with git am, in file-name order. The target is hard-reset first, so
 * each run starts from the same base.
 */
package com.destroystokyo.papergradle.tasks;

import java.io.File;
import java.util.Arrays;

import com.destroystokyo.papergradle.Git;
import org.gradle.api.DefaultTask;
import org.gradle.api.GradleException;
import org.gradle.api.tasks.TaskAction;

/** Resets the target to the branch of the repo, then applies the patch folder with git am. */
public class TaskApplyPatches extends DefaultTask {

    private Object repo;
    private Object patchDir;
    private Object target;
    private String branch;

    @TaskAction
    public void applyPatches() {
        File repoDir = getProject().file(repo);
        File targetDir = getProject().file(target);
        Git git = Git.open(repoDir);
        // A plain source folder is turned into a repository with all its files in one commit,
        // because the fetch below needs a branch to read from.
        if (!new File(repoDir, ".git").exists()) {
            git.init().execute();
            git.add("-A").execute();
            git.commit("-m", "Initial source").execute();
        }
        targetDir.mkdirs();
        // From here on, every command runs in the target, not in the repo.
        git.setRepo(targetDir);
        if (!new File(targetDir, ".git").exists())
            git.init().execute();
        git.fetch(repoDir.getAbsolutePath(), branch).execute();
        // The hard reset discards anything left in the target from an earlier run.
        git.reset("--hard", "FETCH_HEAD").execute();
        File[] patches = getProject().file(patchDir).listFiles((dir, name) -> name.endsWith(".patch"));
        // Sorting by file name lets numbered prefixes such as 0001- set the order of the patches.
        Arrays.sort(patches);
        for (File patch : patches) {
            try {
                git.am(patch.getAbsolutePath()).execute();
            } catch (GradleException e) {
                // A failing command surfaces here as a GradleException. Aborting clears git am's
                // half-applied state, so the target is not left mid-patch; the test checks that
                // rebase-apply is gone.
                git.am("--abort").execute();
                throw new GradleException("Patch " + patch.getName() + " does not apply to " + targetDir, e);
            }
        }
    }

    public void setRepo(Object repo) {
        this.repo = repo;
    }

    public void setPatchDir(Object patchDir) {
        this.patchDir = patchDir;
    }

    public void setTarget(Object target) {
        this.target = target;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }
}
