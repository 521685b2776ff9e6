/*
 * Wraps a gitpatcher Git object and gives one method per git subcommand. Each method passes its
 * fixed subcommand name and the caller's arguments to the wrapped object's run method, and returns
 * the resulting Command unchanged.
 */
package com.destroystokyo.papergradle;

import java.io.File;

public class Git {

    /**
     * The wrapped gitpatcher instance. Every method below forwards to it, so they all act on
     * whatever repository it currently points at.
     */
    private final net.minecrell.gitpatcher.Git git;

    /**
     * The constructor is private, so instances come only from open.
     */
    private Git(File repo) {
        git = new net.minecrell.gitpatcher.Git(repo);
    }

    public static Git open(File repo) {
        return new Git(repo);
    }

    /**
     * Points the existing wrapped instance at another repository. Commands built after this call
     * target the new directory.
     */
    public void setRepo(File repo) {
        git.setRepo(repo);
    }

    public String getStatus() {
        return git.getStatus();
    }

    public String getRef() {
        return git.getRef();
    }

    /**
     * For example, checkout("-b", "x") becomes run("checkout", "-b", "x") on the wrapped instance.
     */
    public net.minecrell.gitpatcher.Git.Command checkout(String... args) {
        return git.run("checkout", args);
    }

    public net.minecrell.gitpatcher.Git.Command commit(String... args) {
        return git.run("commit", args);
    }

    public net.minecrell.gitpatcher.Git.Command reset(String... args) {
        return git.run("reset", args);
    }

    public net.minecrell.gitpatcher.Git.Command am(String... args) {
        return git.run("am", args);
    }

    public net.minecrell.gitpatcher.Git.Command config(String... args) {
        return git.run("config", args);
    }

    public net.minecrell.gitpatcher.Git.Command fetch(String... args) {
        return git.run("fetch", args);
    }

    public net.minecrell.gitpatcher.Git.Command branch(String... args) {
        return git.run("branch", args);
    }

    public net.minecrell.gitpatcher.Git.Command clone(String... args) {
        return git.run("clone", args);
    }

    public net.minecrell.gitpatcher.Git.Command remote(String... args) {
        return git.run("remote", args);
    }

    public net.minecrell.gitpatcher.Git.Command submodule(String... args) {
        return git.run("submodule", args);
    }

    public net.minecrell.gitpatcher.Git.Command add(String... args) {
        return git.run("add", args);
    }

    public net.minecrell.gitpatcher.Git.Command init(String... args) {
        return git.run("init", args);
    }

    /**
     * Covers subcommands that have no named method here. The name is passed through as given.
     */
    public net.minecrell.gitpatcher.Git.Command run(String name, String... args) {
        return git.run(name, args);
    }
}
