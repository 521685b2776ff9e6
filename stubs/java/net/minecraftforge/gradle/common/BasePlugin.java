package net.minecraftforge.gradle.common;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.util.concurrent.Callable;

import org.gradle.api.DefaultTask;
import org.gradle.api.Plugin;
import org.gradle.api.Project;
import org.gradle.api.Task;

/**
 * Stand-in for ForgeGradle's BasePlugin: the minecraft extension, the base tokens, the
 * forgeGradleMcDeps configuration and the MCP download tasks as plain placeholders (their files
 * come from servers that can't be reached here).
 */
public abstract class BasePlugin<K extends BaseExtension> implements Plugin<Project> {

    public Project project;
    public final ReplacementProvider replacer = new ReplacementProvider();

    @Override
    @SuppressWarnings("unchecked")
    public void apply(Project project) {
        this.project = project;
        // ForgeGradle's BasePlugin also downloads Minecraft and MCP files and builds its working
        // tasks here, while this stub only registers the minecraft extension, the base tokens, one
        // configuration and three empty tasks.
        Class<K> type = (Class<K>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        project.getExtensions().create("minecraft", type, this);
        replacer.putReplacement("{CACHE_DIR}", new File(project.getGradle().getGradleUserHomeDir(), "caches/minecraft").getPath());
        replacer.putReplacement("{PROJECT_CACHE_DIR}", new File(project.getProjectDir(), ".gradle/minecraft").getPath());
        replacer.putReplacement("{BUILD_DIR}", project.getBuildDir().getPath());
        project.getConfigurations().create("forgeGradleMcDeps");
        makeTask("genSrgs");
        makeTask("splitServerJar");
        makeTask("extractMcpMappings");
        applyPlugin();
        project.afterEvaluate(p -> afterEvaluate());
    }

    public abstract void applyPlugin();

    /**
     * This is empty here, so subclasses that do not override it get no setup after evaluation;
     * ForgeGradle's BasePlugin does its own setup in this hook.
     */
    protected void afterEvaluate() {
    }

    @SuppressWarnings("unchecked")
    public K getExtension() {
        return (K) project.getExtensions().getByName("minecraft");
    }

    public DefaultTask makeTask(String name) {
        return makeTask(name, DefaultTask.class);
    }

    public <T extends Task> T makeTask(String name, Class<T> type) {
        return project.getTasks().create(name, type);
    }

    public DefaultTask maybeMakeTask(String name) {
        return maybeMakeTask(name, DefaultTask.class);
    }

    @SuppressWarnings("unchecked")
    public <T extends Task> T maybeMakeTask(String name, Class<T> type) {
        Task task = project.getTasks().findByName(name);
        return task == null ? makeTask(name, type) : (T) task;
    }

    public Callable<File> delayedFile(String template) {
        return () -> project.file(replacer.replace(template));
    }

    public Callable<String> delayedString(String template) {
        return () -> replacer.replace(template);
    }
}
