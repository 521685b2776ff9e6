/*
 * Runs git submodule update --init in the repo directory, which checks out every submodule the
 * repository records.
 */
package com.destroystokyo.papergradle.tasks;

import java.io.File;

import com.destroystokyo.papergradle.Git;
import org.gradle.api.DefaultTask;
import org.gradle.api.tasks.TaskAction;

public class TaskInitSubmodules extends DefaultTask {

    private File repo;

    @TaskAction
    public void initSubmodules() {
        Git.open(repo).submodule("update", "--init").execute();
    }

    public void setRepo(File repo) {
        this.repo = repo;
    }
}
