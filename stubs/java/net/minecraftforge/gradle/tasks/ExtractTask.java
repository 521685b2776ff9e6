package net.minecraftforge.gradle.tasks;

import java.util.concurrent.Callable;

import org.gradle.api.tasks.AbstractCopyTask;
import org.gradle.api.tasks.Copy;

/** Stand-in for ForgeGradle's ExtractTask: copies what the archives hold; nothing is cached. */
public class ExtractTask extends Copy {

    @Override
    public AbstractCopyTask from(Object... archives) {
        for (Object archive : archives)
            super.from((Callable<Object>) () -> getProject().zipTree(archive));
        return this;
    }

    public void setDoesCache(boolean doesCache) {
    }
}
