package net.minecraftforge.gradle.tasks;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.gradle.api.DefaultTask;

/** Base of the ForgeGradle stand-ins that make one jar from another. Nothing is cached. */
public abstract class JarTask extends DefaultTask {

    private Object inJar;
    private Object outJar;

    protected File getIn() {
        return getProject().file(inJar);
    }

    protected File getOut() {
        File out = getProject().file(outJar);
        out.getParentFile().mkdirs();
        return out;
    }

    protected Path copyOut() throws IOException {
        return Files.copy(getIn().toPath(), getOut().toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** Copies the in jar to the out jar and opens the copy, to be edited in place. */
    protected FileSystem editOut() throws IOException {
        return FileSystems.newFileSystem(copyOut(), (ClassLoader) null);
    }

    public Object getOutJar() {
        return outJar;
    }

    public void setInJar(Object inJar) {
        this.inJar = inJar;
    }

    public void setOutJar(Object outJar) {
        this.outJar = outJar;
    }

    public void setDoesCache(boolean doesCache) {
    }
}
