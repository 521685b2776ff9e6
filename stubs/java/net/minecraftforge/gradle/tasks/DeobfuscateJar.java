package net.minecraftforge.gradle.tasks;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.md_5.specialsource.AccessMap;
import net.md_5.specialsource.Jar;
import net.md_5.specialsource.JarMapping;
import net.md_5.specialsource.JarRemapper;
import net.md_5.specialsource.RemapperProcessor;
import org.gradle.api.tasks.TaskAction;

/**
 * Stand-in for ForgeGradle's DeobfuscateJar: SpecialSource remaps the jar with the srg file and
 * applies each access transformer. MCP's exceptor (MCInjector) is not served, so its settings are
 * taken and not used, and nothing is cached.
 */
public class DeobfuscateJar extends JarTask {

    private Object srg;
    private final List<File> ats = new ArrayList<>();

    @TaskAction
    public void deobfuscate() throws IOException {
        JarMapping mapping = new JarMapping();
        mapping.loadMappings(getProject().file(srg));
        AccessMap access = new AccessMap();
        for (File at : ats)
            access.loadAccessTransformer(at);
        try (Jar jar = Jar.init(getIn())) {
            new JarRemapper(null, mapping, new RemapperProcessor(null, mapping, access)).remapJar(jar, getOut());
        }
    }

    public void setSrg(Object srg) {
        this.srg = srg;
    }

    public void setExceptorCfg(Object exceptorCfg) {
    }

    public void setExceptorJson(Object exceptorJson) {
    }

    public void setApplyMarkers(boolean applyMarkers) {
    }

    public void addAt(File at) {
        ats.add(at);
    }

    public List<File> getAts() {
        return ats;
    }
}
