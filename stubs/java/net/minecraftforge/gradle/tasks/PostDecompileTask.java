package net.minecraftforge.gradle.tasks;

import java.io.IOException;

import org.gradle.api.tasks.TaskAction;

/**
 * Plain stand-in for ForgeGradle's PostDecompileTask: copies the jar. MCP's fix-up patches,
 * injects and astyle formatting are not rebuilt, so their settings are taken and not used.
 */
public class PostDecompileTask extends JarTask {

    @TaskAction
    public void process() throws IOException {
        copyOut();
    }

    public void setPatches(Object patches) {
    }

    public void setInjects(Object injects) {
    }

    public void setAstyleLocation(Object astyleLocation) {
    }
}
