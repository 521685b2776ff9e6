/*
 * Applies the plugin to projects built in memory and checks two things: that reading a task's
 * paths fails on a token with no value and names that token in the message, and that the access
 * transformers set under paper reach the ats list of the task the helper looks up, and only when
 * they are set.
 */
package net.minecraftforge.gradle.patcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Collections;
import java.util.List;

import net.minecraftforge.gradle.tasks.DeobfuscateJar;
import org.gradle.api.GradleException;
import org.gradle.api.Project;
import org.gradle.api.internal.project.ProjectInternal;
import org.gradle.api.tasks.Delete;
import org.gradle.testfixtures.ProjectBuilder;
import org.junit.Test;

public class PatcherPluginTest {

    private final Project project = ProjectBuilder.builder().build();

    private static PatcherExtension apply(Project project) {
        project.getPluginManager().apply(PatcherPlugin.class);
        return (PatcherExtension) project.getExtensions().getByName("minecraft");
    }

    private static List<?> evaluatedAts(Project project) {
        ((ProjectInternal) project).evaluate();
        // The ats are read after evaluate, which runs the project's afterEvaluate callbacks.
        return ((DeobfuscateJar) project.getTasks().getByName("deobfuscateSpigotJar")).getAts();
    }

    @Test
    public void aTokenWithNoValueFailsNamingIt() {
        apply(project).setVersion("1.12.2");
        // Resolving the target files of clean forces its token paths to be filled in. Only the
        // version is set here, so {PAPER_SERVER_DIR} has no value.
        try {
            ((Delete) project.getTasks().getByName("clean")).getTargetFiles().getFiles();
            fail();
        } catch (GradleException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("{PAPER_SERVER_DIR}"));
        }
    }

    @Test
    public void accessTransformersReachDeobfuscateJarOnlyWhenSet() {
        apply(project).getPaper().setAccessTransformers("paper_at.cfg");
        assertEquals(Collections.singletonList(project.file("paper_at.cfg")), evaluatedAts(project));
        // A second project without the paper setting, because the first one has already been
        // evaluated.
        Project unset = ProjectBuilder.builder().build();
        apply(unset);
        assertTrue(evaluatedAts(unset).isEmpty());
    }
}
