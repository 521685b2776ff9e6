package net.minecraftforge.gradle.tasks;

import java.io.IOException;
import java.nio.file.FileSystem;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.gradle.api.tasks.TaskAction;

/**
 * Stand-in for ForgeGradle's RemapSources: srg names become the names of MCP's csv files
 * (searge,name,side[,desc]), and a declaration whose row has a desc gets it as javadoc. Nothing
 * is cached.
 */
public class RemapSources extends JarTask {

    private static final Pattern SRG = Pattern.compile("\\b(?:func|field|p)_\\w+");
    private static final Pattern DECLARATION = Pattern.compile("^(\\s*)(?!return |throw |new |else )(?:[\\w$.<>\\[\\],?]+ )+((?:func|field)_\\d+_\\w+) *[(=;]");

    private Object methodsCsv;
    private Object fieldsCsv;
    private Object paramsCsv;
    private boolean addsJavadocs;
    private final Map<String, String> names = new HashMap<>();
    private final Map<String, String> docs = new HashMap<>();

    @TaskAction
    public void remap() throws IOException {
        for (Object csv : new Object[] { methodsCsv, fieldsCsv, paramsCsv }) {
            List<String> rows = Files.readAllLines(getProject().file(csv).toPath());
            for (String row : rows.subList(1, rows.size())) {
                String[] cells = row.split(",", 4);
                names.put(cells[0], cells[1]);
                if (cells.length > 3 && !cells[3].isEmpty())
                    docs.put(cells[0], cells[3]);
            }
        }
        try (FileSystem zip = editOut()) {
            for (Path file : Files.walk(zip.getPath("/")).filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList()))
                Files.write(file, remap(Files.readAllLines(file)));
        }
    }

    private List<String> remap(List<String> lines) {
        List<String> out = new ArrayList<>();
        for (String line : lines) {
            Matcher declaration = DECLARATION.matcher(line);
            if (addsJavadocs && declaration.find() && docs.containsKey(declaration.group(2)))
                out.add(declaration.group(1) + "/** " + docs.get(declaration.group(2)) + " */");
            Matcher srg = SRG.matcher(line);
            StringBuffer renamed = new StringBuffer();
            while (srg.find())
                srg.appendReplacement(renamed, Matcher.quoteReplacement(names.getOrDefault(srg.group(), srg.group())));
            out.add(srg.appendTail(renamed).toString());
        }
        return out;
    }

    public void setMethodsCsv(Object methodsCsv) {
        this.methodsCsv = methodsCsv;
    }

    public void setFieldsCsv(Object fieldsCsv) {
        this.fieldsCsv = fieldsCsv;
    }

    public void setParamsCsv(Object paramsCsv) {
        this.paramsCsv = paramsCsv;
    }

    public void setAddsJavadocs(boolean addsJavadocs) {
        this.addsJavadocs = addsJavadocs;
    }
}
