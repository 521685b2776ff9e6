package net.minecrell.gitpatcher;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.gradle.api.GradleException;

/** Stand-in for gitpatcher's Git: runs the git command in its repo folder. */
public class Git {

    private File repo;

    public Git(File repo) {
        this.repo = repo;
    }

    public void setRepo(File repo) {
        this.repo = repo;
    }

    public String getStatus() {
        return run("status", "--porcelain").getText();
    }

    public String getRef() {
        return run("rev-parse", "HEAD").getText();
    }

    public Command run(String name, String... args) {
        List<String> command = new ArrayList<>(Arrays.asList("git", name));
        command.addAll(Arrays.asList(args));
        return new Command(command);
    }

    public class Command {

        private final List<String> command;

        Command(List<String> command) {
            this.command = command;
        }

        /** Runs git; fails with what it printed when it exits non-zero. */
        public void execute() {
            getText();
        }

        /** Runs git and returns what it printed, trimmed. */
        public String getText() {
            try {
                Process process = new ProcessBuilder(command).directory(repo).redirectErrorStream(true).start();
                Scanner out = new Scanner(process.getInputStream(), "UTF-8").useDelimiter("\\A");
                String text = out.hasNext() ? out.next().trim() : "";
                if (process.waitFor() != 0)
                    throw new GradleException(String.join(" ", command) + " failed in " + repo + ":\n" + text);
                return text;
            } catch (IOException | InterruptedException e) {
                throw new GradleException(String.join(" ", command) + " could not run", e);
            }
        }
    }
}
