package net.minecraftforge.gradle.tasks;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystem;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.github.difflib.UnifiedDiffUtils;
import com.github.difflib.patch.PatchFailedException;
import org.gradle.api.GradleException;
import org.gradle.api.tasks.TaskAction;

/**
 * Stand-in for ForgeGradle's PatchSourcesTask: applies each unified diff of the patch folder to
 * the file of the jar that its +++ path, less patchStrip leading folders, names. Rejects are not
 * written.
 */
public class PatchSourcesTask extends JarTask {

    private Object patches;
    private int maxFuzz;
    private int patchStrip;
    private boolean failOnError;

    @TaskAction
    public void patch() throws IOException {
        try (FileSystem zip = editOut()) {
            for (File patch : getProject().file(patches).listFiles((dir, name) -> name.endsWith(".patch"))) {
                List<String> diff = Files.readAllLines(patch.toPath());
                String target = diff.stream().filter(line -> line.startsWith("+++ ")).findFirst().get().substring(4).split("\t")[0];
                for (int i = 0; i < patchStrip; i++)
                    target = target.substring(target.indexOf('/') + 1);
                Path file = zip.getPath(target);
                try {
                    Files.write(file, UnifiedDiffUtils.parseUnifiedDiff(diff).applyFuzzy(Files.readAllLines(file), maxFuzz));
                } catch (PatchFailedException e) {
                    if (failOnError)
                        throw new GradleException("Patch " + patch.getName() + " does not apply: " + e.getMessage());
                    getLogger().warn("Patch {} does not apply: {}", patch.getName(), e.getMessage());
                }
            }
        }
    }

    public void setPatches(Object patches) {
        this.patches = patches;
    }

    public void setMaxFuzz(int maxFuzz) {
        this.maxFuzz = maxFuzz;
    }

    public void setPatchStrip(int patchStrip) {
        this.patchStrip = patchStrip;
    }

    public void setMakeRejects(boolean makeRejects) {
    }

    public void setFailOnError(boolean failOnError) {
        this.failOnError = failOnError;
    }
}
