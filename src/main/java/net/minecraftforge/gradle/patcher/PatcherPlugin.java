package net.minecraftforge.gradle.patcher;

import static com.destroystokyo.papergradle.PaperConstants.*;

import java.io.File;

import com.destroystokyo.papergradle.tasks.TaskApplyPatches;
import com.destroystokyo.papergradle.tasks.TaskBuildSpigot;
import com.destroystokyo.papergradle.tasks.TaskCleanSpigotJar;
import com.destroystokyo.papergradle.tasks.TaskDecompVanillaJar;
import com.destroystokyo.papergradle.tasks.TaskExtractVanillaJar;
import com.destroystokyo.papergradle.tasks.TaskGenSpigotSrgs;
import com.destroystokyo.papergradle.tasks.TaskGetBuildDataInfo;
import com.destroystokyo.papergradle.tasks.TaskGetSpigotData;
import com.destroystokyo.papergradle.tasks.TaskInitSubmodules;
import com.destroystokyo.papergradle.tasks.TaskRemapVanillaJar;

import net.minecraftforge.gradle.common.BasePlugin;
import net.minecraftforge.gradle.tasks.ApplyFernFlowerTask;
import net.minecraftforge.gradle.tasks.DeobfuscateJar;
import net.minecraftforge.gradle.tasks.ExtractTask;
import net.minecraftforge.gradle.tasks.PatchSourcesTask;
import net.minecraftforge.gradle.tasks.PostDecompileTask;
import net.minecraftforge.gradle.tasks.RemapSources;

import org.gradle.api.Task;
import org.gradle.api.tasks.Delete;
import org.gradle.api.tasks.bundling.Zip;

/**
 * BasePlugin is typed with PatcherExtension, so getExtension() in afterEvaluate returns that type
 * and getPaper() is called on it.
 */
public class PatcherPlugin extends BasePlugin<PatcherExtension> {

    /**
     * Order matters here: setup and build must exist before makeGeneralSetupTasks and
     * makePackagingTasks run, because those helpers fetch them with getTasks().getByName, which
     * throws if the task is missing.
     */
    @Override
    public void applyPlugin() {
        replacer.putReplacement("{PAPER_AT}", null);
        // Each row pairs a replacement key with its value. Many values embed another key; for
        // example, the build data row is the work-dir key followed by "/BuildData". Expanding them
        // therefore relies on the replacer substituting keys found inside values, and changing
        // "work" moves every nested directory with it.
        String[][] layout = {
            { REPLACE_WORK_DIR, "work" },
            { REPLACE_BUILD_DATA_DIR, REPLACE_WORK_DIR + "/BuildData" },
            { REPLACE_BUKKIT_DIR, REPLACE_WORK_DIR + "/Bukkit" },
            { REPLACE_CRAFTBUKKIT_DIR, REPLACE_WORK_DIR + "/CraftBukkit" },
            { REPLACE_SPIGOT_DIR, REPLACE_WORK_DIR + "/Spigot" },
            { REPLACE_SPIGOT_API_DIR, REPLACE_SPIGOT_DIR + "/Spigot-API" },
            { REPLACE_SPIGOT_SERVER_DIR, REPLACE_SPIGOT_DIR + "/Spigot-Server" },
            { REPLACE_SPIGOT_API_PATCH_DIR, REPLACE_SPIGOT_DIR + "/Bukkit-Patches" },
            { REPLACE_SPIGOT_SERVER_PATCH_DIR, REPLACE_SPIGOT_DIR + "/CraftBukkit-Patches" },
            { REPLACE_CRAFTBUKKIT_PATCH_DIR, REPLACE_CRAFTBUKKIT_DIR + "/nms-patches" },
            { REPLACE_CRAFTBUKKIT_SOURCE_DIR, REPLACE_CRAFTBUKKIT_DIR + "/src/main/java" },
            { REPLACE_MAPPINGS_DIR, REPLACE_BUILD_DATA_DIR + "/mappings" },
            { REPLACE_BUILD_DATA_INFO_JSON, REPLACE_BUILD_DATA_DIR + "/info.json" },
            { REPLACE_SPECIAL_SOURCE_JAR, REPLACE_BUILD_DATA_DIR + "/bin/SpecialSource.jar" },
            { REPLACE_SPECIAL_SOURCE_2_JAR, REPLACE_BUILD_DATA_DIR + "/bin/SpecialSource-2.jar" },
            { REPLACE_FERNFLOWER_JAR, REPLACE_BUILD_DATA_DIR + "/bin/fernflower.jar" },
            { REPLACE_SPIGOT_BUILD_FILE, "spigot-build/build.gradle" },
            { REPLACE_SPIGOT_SETTINGS_FILE, "spigot-build/settings.gradle" },
            { REPLACE_SPIGOT_API_BUILD_FILE, "spigot-build/Spigot-API.gradle" },
            { REPLACE_SPIGOT_SERVER_BUILD_FILE, "spigot-build/Spigot-Server.gradle" },
            { REPLACE_SPIGOT_FINAL_NAME, "Spigot-Server.jar" },
        };
        // Every row is registered before any task below is configured.
        for (String[] token : layout)
            replacer.putReplacement(token[0], token[1]);
        // Setup does no work of its own; makeGeneralSetupTasks later makes it depend on the two
        // final patch tasks, so running it pulls in the whole chain.
        Task task = makeTask("setup");
        task.setGroup("PaperGradle");
        task.setDescription("Sets up the Paper project ready to build");

        Delete cleanTask = maybeMakeTask("clean", Delete.class);
        // The cached jar path here is the same string that buildSpigot writes and cleanSpigotJar
        // reads, so a clean forces a rebuild of that jar.
        cleanTask.delete(project.getBuildDir(), delayedFile("{CRAFTBUKKIT_DIR}"), delayedFile("{BUKKIT_DIR}"), delayedFile("{BUILD_DATA_DIR}"), delayedFile("{SPIGOT_DIR}"),
                delayedFile("{PAPER_SERVER_DIR}"), delayedFile("{PAPER_API_DIR}"),
                delayedFile("{CACHE_DIR}/org/spigotmc/spigot/{MC_VERSION}/{SPIGOT_HASH}/spigot-{MC_VERSION}-{SPIGOT_HASH}-spigot.jar"),
                delayedFile("{PAPER_CLEAN_DIR}"));
        cleanTask.setGroup("PaperGradle");
        cleanTask.setDescription("Completely cleans the workspace for a fresh build. Deletes the 'build' folder, project directories, and cached Spigot build");
        // Clean runs after getSpigotData, which is handed the shared replacer. The jar path above
        // uses {SPIGOT_HASH}, a token that the layout table does not set.
        cleanTask.dependsOn("getSpigotData");

        // Build gets its work from makePackagingTasks, which makes it depend on each packaging
        // zip.
        task = maybeMakeTask("build");
        task.setGroup("PaperGradle");
        task.setDescription("Builds all output packages. (outputs found in build/distributions)");

        makeGeneralSetupTasks();
        makePackagingTasks();
    }

    protected void makeGeneralSetupTasks() {
        TaskInitSubmodules initSubmodules = makeTask("initGitModules", TaskInitSubmodules.class);
        // The repository is the root project directory.
        initSubmodules.setRepo(project.getRootDir());

        TaskGetSpigotData getSpigotData = makeTask("getSpigotData", TaskGetSpigotData.class);
        getSpigotData.setSpigotDir(delayedFile("{SPIGOT_DIR}"));
        // This task receives the same replacer object that holds the layout tokens, so anything it
        // registers is visible to later path resolution.
        getSpigotData.setReplacer(replacer);
        getSpigotData.dependsOn("initGitModules");

        TaskGetBuildDataInfo buildDataInfo = makeTask("getBuildInfo", TaskGetBuildDataInfo.class);
        buildDataInfo.setInfoJson(delayedFile("{BUILD_DATA_INFO_JSON}"));
        // Unlike the others, this task gets the plugin itself instead of file settings.
        buildDataInfo.setPlugin(this);
        buildDataInfo.dependsOn("getSpigotData");

        TaskGenSpigotSrgs genSpigotSrgs = makeTask("genSpigotSrgs", TaskGenSpigotSrgs.class);
        genSpigotSrgs.setNotchToSrg(delayedFile("{CACHE_DIR}/de/oceanlabs/mcp/mcp_{MAPPING_CHANNEL}/{MAPPING_VERSION}/{MC_VERSION}/srgs/notch-srg.srg"));
        genSpigotSrgs.setSrgToMcp(delayedFile("{CACHE_DIR}/de/oceanlabs/mcp/mcp_{MAPPING_CHANNEL}/{MAPPING_VERSION}/{MC_VERSION}/srgs/srg-mcp.srg"));
        genSpigotSrgs.setSpigotToNotch(delayedFile("{CACHE_DIR}/de/oceanlabs/mcp/mcp_{MAPPING_CHANNEL}/{MAPPING_VERSION}/{MC_VERSION}/srgs/spigot-notch.srg"));
        genSpigotSrgs.setSpigotToSrg(delayedFile("{CACHE_DIR}/de/oceanlabs/mcp/mcp_{MAPPING_CHANNEL}/{MAPPING_VERSION}/{MC_VERSION}/srgs/spigot-srg.srg"));
        genSpigotSrgs.setSpigotToMcp(delayedFile("{CACHE_DIR}/de/oceanlabs/mcp/mcp_{MAPPING_CHANNEL}/{MAPPING_VERSION}/{MC_VERSION}/srgs/spigot-mcp.srg"));
        genSpigotSrgs.setNotchToSpigot(delayedFile("{CACHE_DIR}/de/oceanlabs/mcp/mcp_{MAPPING_CHANNEL}/{MAPPING_VERSION}/{MC_VERSION}/srgs/notch-spigot.srg"));
        genSpigotSrgs.setSrgToSpigot(delayedFile("{CACHE_DIR}/de/oceanlabs/mcp/mcp_{MAPPING_CHANNEL}/{MAPPING_VERSION}/{MC_VERSION}/srgs/srg-spigot.srg"));
        genSpigotSrgs.setMcpToSpigot(delayedFile("{CACHE_DIR}/de/oceanlabs/mcp/mcp_{MAPPING_CHANNEL}/{MAPPING_VERSION}/{MC_VERSION}/srgs/mcp-spigot.srg"));
        genSpigotSrgs.setClassMappings(delayedFile("{MAPPINGS_DIR}/{CLASS_MAPPINGS_NAME}"));
        genSpigotSrgs.setMemberMappings(delayedFile("{MAPPINGS_DIR}/{MEMBER_MAPPINGS_NAME}"));
        // genSrgs is referenced only by name and is not created in this class.
        genSpigotSrgs.dependsOn("genSrgs", "getBuildInfo");

        TaskRemapVanillaJar remapVanillaJar = makeTask("remapVanillaJar", TaskRemapVanillaJar.class);
        // The input is the -pure server jar, which is why this task also depends on
        // splitServerJar.
        remapVanillaJar.setInJar(delayedFile("{CACHE_DIR}/net/minecraft/minecraft_server/{MC_VERSION}/minecraft_server-{MC_VERSION}-pure.jar"));
        remapVanillaJar.setOutJar(delayedFile("{BUILD_DIR}/localCache/mc-deobfuscated.zip"));
        remapVanillaJar.setClassMappings(delayedFile("{MAPPINGS_DIR}/{CLASS_MAPPINGS_NAME}"));
        remapVanillaJar.setMemberMappings(delayedFile("{MAPPINGS_DIR}/{MEMBER_MAPPINGS_NAME}"));
        remapVanillaJar.setPackageMappings(delayedFile("{MAPPINGS_DIR}/{PACKAGE_MAPPINGS_NAME}"));
        remapVanillaJar.setAccessTransformers(delayedFile("{MAPPINGS_DIR}/{ACCESS_TRANSFORMER_NAME}"));
        remapVanillaJar.setSpecialSourceJar(delayedFile("{SPECIAL_SOURCE_JAR}"));
        remapVanillaJar.setSpecialSource2Jar(delayedFile("{SPECIAL_SOURCE_2_JAR}"));
        remapVanillaJar.setCacheDir(delayedFile("{BUILD_DIR}/localCache"));
        remapVanillaJar.dependsOn("getBuildInfo", "splitServerJar");

        TaskDecompVanillaJar decompVanillaJar = makeTask("decompileVanillaJar", TaskDecompVanillaJar.class);
        decompVanillaJar.setInJar(delayedFile("{BUILD_DIR}/localCache/mc-deobfuscated.zip"));
        decompVanillaJar.setOutJar(delayedFile("{BUILD_DIR}/localCache/mc-decompiled.zip"));
        decompVanillaJar.setFernFlowerJar(delayedFile("{FERNFLOWER_JAR}"));
        decompVanillaJar.dependsOn("remapVanillaJar");

        PatchSourcesTask patchSources = makeTask("applyVanillaPatches", PatchSourcesTask.class);
        patchSources.setInJar(delayedFile("{BUILD_DIR}/localCache/mc-decompiled.zip"));
        patchSources.setOutJar(delayedFile("{BUILD_DIR}/localCache/mc-patched.zip"));
        // Zero fuzz, zero path strip, no reject files and fail-on-error together mean every patch
        // must apply exactly as written; any mismatch stops the build.
        patchSources.setMaxFuzz(0);
        patchSources.setPatchStrip(0);
        patchSources.setMakeRejects(false);
        patchSources.setFailOnError(true);
        patchSources.setPatches(delayedFile("{CRAFTBUKKIT_PATCH_DIR}"));
        patchSources.dependsOn("decompileVanillaJar");

        TaskExtractVanillaJar extractVanillaJar = makeTask("extractVanillaJar", TaskExtractVanillaJar.class);
        extractVanillaJar.setInJar(delayedFile("{BUILD_DIR}/localCache/mc-patched.zip"));
        // The same patch directory applied in applyVanillaPatches is passed here as well.
        extractVanillaJar.setPatchDir(delayedFile("{CRAFTBUKKIT_PATCH_DIR}"));
        extractVanillaJar.setOutDir(delayedFile("{CRAFTBUKKIT_SOURCE_DIR}"));
        extractVanillaJar.setCbDir(delayedFile("{CRAFTBUKKIT_DIR}"));
        extractVanillaJar.setBasePath(delayedString("net/minecraft/server"));
        extractVanillaJar.setTempDir(delayedFile("{CACHE_DIR}/craftbukkitDecomp"));
        extractVanillaJar.dependsOn("applyVanillaPatches");

        TaskApplyPatches applyBukkitPatches = makeTask("applyBukkitPatches", TaskApplyPatches.class);
        // applyBukkitPatches and applyCraftBukkitPatches depend only on extractVanillaJar and not
        // on each other, so Gradle may run them in either order.
        applyBukkitPatches.dependsOn("extractVanillaJar");
        applyBukkitPatches.setRepo(delayedFile("{BUKKIT_DIR}"));
        applyBukkitPatches.setPatchDir(delayedFile("{SPIGOT_API_PATCH_DIR}"));
        applyBukkitPatches.setTarget(delayedFile("{SPIGOT_API_DIR}"));
        applyBukkitPatches.setBranch("HEAD");

        TaskApplyPatches applyCraftBukkitPatches = makeTask("applyCraftBukkitPatches", TaskApplyPatches.class);
        applyCraftBukkitPatches.dependsOn("extractVanillaJar");
        applyCraftBukkitPatches.setRepo(delayedFile("{CRAFTBUKKIT_DIR}"));
        applyCraftBukkitPatches.setPatchDir(delayedFile("{SPIGOT_SERVER_PATCH_DIR}"));
        applyCraftBukkitPatches.setTarget(delayedFile("{SPIGOT_SERVER_DIR}"));
        // Unlike the API patches, these patches use the branch name "patched" instead of "HEAD".
        applyCraftBukkitPatches.setBranch("patched");

        TaskBuildSpigot buildSpigot = makeTask("buildSpigot", TaskBuildSpigot.class);
        buildSpigot.setSpigotBuildFile(delayedFile("{SPIGOT_BUILD_FILE}"));
        buildSpigot.setSpigotSettingsFile(delayedFile("{SPIGOT_SETTINGS_FILE}"));
        buildSpigot.setSpigotApiBuildFile(delayedFile("{SPIGOT_API_BUILD_FILE}"));
        buildSpigot.setSpigotServerBuildFile(delayedFile("{SPIGOT_SERVER_BUILD_FILE}"));
        buildSpigot.setSpigotDir(delayedFile("{SPIGOT_DIR}"));
        buildSpigot.setSpigotApiDir(delayedFile("{SPIGOT_API_DIR}"));
        buildSpigot.setSpigotServerDir(delayedFile("{SPIGOT_SERVER_DIR}"));
        // spigotFinal points at the server project's build/libs output, while spigotJar is the
        // cache location that clean deletes and cleanSpigotJar reads.
        buildSpigot.setSpigotFinal(delayedFile("{SPIGOT_SERVER_DIR}/build/libs/{SPIGOT_FINAL_NAME}"));
        buildSpigot.setSpigotJar(delayedFile("{CACHE_DIR}/org/spigotmc/spigot/{MC_VERSION}/{SPIGOT_HASH}/spigot-{MC_VERSION}-{SPIGOT_HASH}-spigot.jar"));
        buildSpigot.setGitmodules(delayedFile(".gitmodules"));
        // getSpigotData is listed again even though it is already upstream through
        // extractVanillaJar; dependsOn tolerates the duplicate.
        buildSpigot.dependsOn("applyCraftBukkitPatches", "applyBukkitPatches", "getSpigotData");

        TaskCleanSpigotJar cleanMcJar = makeTask("cleanSpigotJar", TaskCleanSpigotJar.class);
        cleanMcJar.setInJar(delayedFile("{CACHE_DIR}/org/spigotmc/spigot/{MC_VERSION}/{SPIGOT_HASH}/spigot-{MC_VERSION}-{SPIGOT_HASH}-spigot.jar"));
        cleanMcJar.setOutJar(delayedFile("{PROJECT_CACHE_DIR}/minecraft/spigot-clean.jar"));
        // Only the API's src/main/java directory is passed here, not the API project root.
        cleanMcJar.setSpigotApiDir(delayedFile("{SPIGOT_API_DIR}/src/main/java"));
        cleanMcJar.dependsOn("buildSpigot");

        DeobfuscateJar deobfSpigotJar = makeTask("deobfuscateSpigotJar", DeobfuscateJar.class);
        deobfSpigotJar.setInJar(delayedFile("{PROJECT_CACHE_DIR}/minecraft/spigot-clean.jar"));
        deobfSpigotJar.setOutJar(delayedFile("{BUILD_DIR}/localCache/spigot-deobfuscated.zip"));
        deobfSpigotJar.setSrg(delayedFile("{CACHE_DIR}/de/oceanlabs/mcp/mcp_{MAPPING_CHANNEL}/{MAPPING_VERSION}/{MC_VERSION}/srgs/spigot-srg.srg"));
        deobfSpigotJar.setExceptorCfg(delayedFile("{CACHE_DIR}/de/oceanlabs/mcp/mcp_{MAPPING_CHANNEL}/{MAPPING_VERSION}/{MC_VERSION}/srgs/srg.exc"));
        deobfSpigotJar.setExceptorJson(delayedFile("{CACHE_DIR}/de/oceanlabs/mcp/mcp/{MC_VERSION}/exceptor.json"));
        deobfSpigotJar.setApplyMarkers(true);
        // This task and the four source tasks after it all call setDoesCache(false).
        deobfSpigotJar.setDoesCache(false);
        // genSpigotSrgs must finish first because the srg and exc paths above are in the directory
        // it writes.
        deobfSpigotJar.dependsOn("cleanSpigotJar", "genSpigotSrgs");

        ApplyFernFlowerTask decompileJar = makeTask("decompileSpigotJar", ApplyFernFlowerTask.class);
        decompileJar.setInJar(delayedFile("{BUILD_DIR}/localCache/spigot-deobfuscated.zip"));
        decompileJar.setOutJar(delayedFile("{BUILD_DIR}/localCache/spigot-decompiled.zip"));
        decompileJar.setDoesCache(false);
        // getByName throws UnknownConfigurationException if forgeGradleMcDeps has not been created
        // by the time applyPlugin runs.
        decompileJar.setClasspath(project.getConfigurations().getByName("forgeGradleMcDeps"));
        decompileJar.dependsOn("deobfuscateSpigotJar");

        PostDecompileTask postDecompileJar = makeTask("sourceProcessJar", PostDecompileTask.class);
        postDecompileJar.setInJar(delayedFile("{BUILD_DIR}/localCache/spigot-decompiled.zip"));
        postDecompileJar.setOutJar(delayedFile("{BUILD_DIR}/localCache/spigot-decompiled-processed.zip"));
        postDecompileJar.setPatches(delayedFile("{CACHE_DIR}/de/oceanlabs/mcp/mcp/{MC_VERSION}/patches/minecraft_server_ff"));
        postDecompileJar.setInjects(delayedFile("{CACHE_DIR}/de/oceanlabs/mcp/mcp/{MC_VERSION}/patches/inject"));
        postDecompileJar.setDoesCache(false);
        // The astyle config is read from the cache dir; nothing in this class writes it.
        postDecompileJar.setAstyleLocation(delayedFile("{CACHE_DIR}/paper-astyle.cfg"));
        postDecompileJar.dependsOn("decompileSpigotJar");

        RemapSources remapTask = makeTask("remapSpigotJar", RemapSources.class);
        remapTask.setInJar(delayedFile("{BUILD_DIR}/localCache/spigot-decompiled-processed.zip"));
        remapTask.setOutJar(delayedFile("{BUILD_DIR}/localCache/mcp-named.zip"));
        remapTask.setMethodsCsv(delayedFile("{CACHE_DIR}/de/oceanlabs/mcp/mcp_{MAPPING_CHANNEL}/{MAPPING_VERSION}/methods.csv"));
        remapTask.setFieldsCsv(delayedFile("{CACHE_DIR}/de/oceanlabs/mcp/mcp_{MAPPING_CHANNEL}/{MAPPING_VERSION}/fields.csv"));
        remapTask.setParamsCsv(delayedFile("{CACHE_DIR}/de/oceanlabs/mcp/mcp_{MAPPING_CHANNEL}/{MAPPING_VERSION}/params.csv"));
        remapTask.setAddsJavadocs(true);
        remapTask.setDoesCache(false);
        // extractMcpMappings is referenced only by name, like genSrgs and splitServerJar.
        remapTask.dependsOn("sourceProcessJar", "extractMcpMappings");

        Delete cleanProjects = makeTask("cleanProjects", Delete.class);
        // The three project directories are wiped only after remapping succeeds. As a result,
        // extractSpigotSources and both patch steps always start from empty directories rather
        // than merging into old output.
        cleanProjects.delete(delayedFile("{PAPER_API_DIR}"), delayedFile("{PAPER_SERVER_DIR}"), delayedFile("{PAPER_CLEAN_DIR}"));
        cleanProjects.dependsOn("remapSpigotJar");

        ExtractTask extractSrc = makeTask("extractSpigotSources", ExtractTask.class);
        // This input is taken from the remap task object instead of a repeated path string, so it
        // follows any change to that task's output.
        extractSrc.from(remapTask.getOutJar());
        extractSrc.into(delayedFile("{PAPER_CLEAN_DIR}/src/main/java"));
        // Only Java sources are copied out of the remapped zip; every other entry is skipped.
        extractSrc.include("*.java", "**/*.java");
        extractSrc.setDoesCache(false);
        extractSrc.dependsOn("cleanProjects");

        TaskApplyPatches applySpigotApiPatches = makeTask("applySpigotApiPatches", TaskApplyPatches.class);
        // The API patches use the upstream API directory as their repository. They depend on
        // extractSpigotSources only for ordering, and they do not read the extracted sources.
        applySpigotApiPatches.dependsOn("extractSpigotSources");
        applySpigotApiPatches.setRepo(delayedFile("{SPIGOT_API_DIR}"));
        applySpigotApiPatches.setPatchDir(delayedFile("{PAPER_API_PATCH_DIR}"));
        applySpigotApiPatches.setTarget(delayedFile("{PAPER_API_DIR}"));
        applySpigotApiPatches.setBranch("HEAD");

        TaskApplyPatches applySpigotServerPatches = makeTask("applySpigotServerPatches", TaskApplyPatches.class);
        applySpigotServerPatches.setPatchDir(delayedFile("{PAPER_SERVER_PATCH_DIR}"));
        // The server patches use the freshly extracted sources in the clean directory as their
        // repository, so they need extractSpigotSources to have filled it.
        applySpigotServerPatches.setRepo(delayedFile("{PAPER_CLEAN_DIR}"));
        applySpigotServerPatches.dependsOn("extractSpigotSources");
        applySpigotServerPatches.setTarget(delayedFile("{PAPER_SERVER_DIR}"));
        applySpigotServerPatches.setBranch("HEAD");

        // Only the two final patch tasks are named here; everything else reaches setup through
        // their dependency chains.
        project.getTasks().getByName("setup").dependsOn("applySpigotApiPatches", "applySpigotServerPatches");
    }

    protected void makePackagingTasks() {
        // Each name builds its directory token by upper-casing, so "Api" uses {PAPER_API_DIR} and
        // produces paper-api, and "Server" uses {PAPER_SERVER_DIR} and produces paper-server.
        // Adding a name requires a matching token to exist.
        for (String name : new String[] { "Api", "Server" }) {
            Zip zip = makeTask("package" + name, Zip.class);
            zip.from(delayedFile("{PAPER_" + name.toUpperCase() + "_DIR}"));
            // Git metadata directories are left out of each archive.
            zip.exclude("**/.git/**");
            zip.setBaseName("paper-" + name.toLowerCase());
            zip.setDestinationDir(new File(project.getBuildDir(), "distributions"));
            project.getTasks().getByName("build").dependsOn(zip);
        }
    }

    @Override
    protected void afterEvaluate() {
        // The base class runs its own afterEvaluate work first, before the access transformer
        // step.
        super.afterEvaluate();
        if(getExtension().getPaper().getAccessTransformers() != null) {
            DeobfuscateJar deobfuscateJar = (DeobfuscateJar) project.getTasks().getByPath("deobfuscateSpigotJar");
            deobfuscateJar.addAt(getExtension().getPaper().getAccessTransformers());
        }
    }
}
