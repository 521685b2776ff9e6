/*
 * End-to-end tests that run the gradle command in a workspace, which a shell script creates once
 * per class, and then check the trees, git histories, zips and cached jar that setup, build and
 * clean leave behind. The folder is a class rule, so every test shares it. Methods run in name
 * order: build first, then clean, which wipes the workspace and runs setup again, and setup's
 * checks last.
 */
package net.minecraftforge.gradle.patcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Scanner;
import java.util.zip.ZipFile;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

/** Runs the README's start: the stand-in workspace and the gradle command. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WorkspaceTest {

    @ClassRule
    public static TemporaryFolder dir = new TemporaryFolder();

    private static File file(String path) {
        return new File(dir.getRoot(), path);
    }

    private static String run(String in, String... command) throws Exception {
        Process process = new ProcessBuilder(command).directory(file(in)).redirectErrorStream(true).start();
        // The \A delimiter makes next return the whole output as one token; an empty stream has no
        // token, so hasNext is checked first.
        Scanner out = new Scanner(process.getInputStream()).useDelimiter("\\A");
        String text = out.hasNext() ? out.next() : "";
        // A non-zero exit fails the test, with the command's output as the message.
        assertEquals(text, 0, process.waitFor());
        return text.trim();
    }

    private static String gradle(String task) throws Exception {
        // The plain console prints task status lines as text, which the buildSpigot check looks
        // for.
        return run("", "gradle", "--no-daemon", "--console=plain", task);
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(file(path).toPath()));
    }

    @BeforeClass
    public static void setUp() throws Exception {
        // The script builds the workspace in the class folder before setup runs there.
        run("", new File("stubs/make-workspace.sh").getAbsolutePath(), ".");
        gradle("setup");
    }

    @Test
    public void buildZipsBothTrees() throws Exception {
        gradle("build");
        try (ZipFile api = new ZipFile(file("build/distributions/paper-api.zip"));
                ZipFile server = new ZipFile(file("build/distributions/paper-server.zip"))) {
            assertNotNull(api.getEntry("src/main/java/org/bukkit/Server.java"));
            assertNotNull(server.getEntry("src/main/java/net/minecraft/server/MinecraftServer.java"));
            // The server zip must not include the git folder of its tree.
            assertNull(server.getEntry(".git/HEAD"));
        }
    }

    @Test
    public void cleanWipesTheWorkspaceAndSetupRunsAgain() throws Exception {
        String hash = run("work/Spigot", "git", "rev-parse", "HEAD");
        // The cached Spigot jar's path contains the Spigot HEAD hash. It lies in the user's Gradle
        // cache, outside the workspace, and clean must remove it too.
        File jar = new File(System.getProperty("user.home"), ".gradle/caches/minecraft/org/spigotmc/spigot/1.12.2/" + hash + "/spigot-1.12.2-" + hash + "-spigot.jar");
        assertTrue(jar.exists());
        gradle("clean");
        for (String path : new String[] { "build", "work/BuildData", "work/Bukkit", "work/CraftBukkit", "work/Spigot", "Paper-API", "Paper-Server", "work/clean" })
            assertFalse(path, file(path).exists());
        assertFalse(jar.exists());
        gradle("setup");
        // Running the setup checks again shows that a second setup gives the same trees.
        setupMakesBothTrees();
    }

    @Test
    public void setupMakesBothTrees() throws Exception {
        assertTrue(read("Paper-API/src/main/java/org/bukkit/Server.java").contains("String getVersion();\n\n    int getTickCount();"));
        // Two patches sit on top of the initial commit, and the log lists the newest first.
        assertEquals("Add the tick count\nAdd the server version\nInitial Bukkit", run("Paper-API", "git", "log", "--format=%s"));
        String server = read("Paper-Server/src/main/java/net/minecraft/server/MinecraftServer.java");
        for (String part : new String[] { "   /** Runs one tick of the server in the given world. */\n   public void tick(World var1) {",
                "public int tickCounter;", "public World world;", "public CraftServer server;" })
            assertTrue(part, server.contains(part));
        assertTrue(read("Paper-Server/src/main/java/org/bukkit/craftbukkit/CraftServer.java").contains("return \"Spigot\";"));
        assertEquals("Add the tick count", run("Paper-Server", "git", "log", "-1", "--format=%s"));
        // Right after setup, buildSpigot must be skipped as up to date, since its jar exists and
        // .gitmodules is unchanged.
        assertTrue(gradle("buildSpigot").contains(":buildSpigot UP-TO-DATE"));
    }
}
