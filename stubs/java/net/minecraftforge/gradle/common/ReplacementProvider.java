package net.minecraftforge.gradle.common;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.gradle.api.GradleException;

/** Stand-in for ForgeGradle's token replacer: {KEY} tokens, resolved when a value is asked for. */
public class ReplacementProvider {

    private static final Pattern TOKEN = Pattern.compile("\\{\\w+\\}");
    private final Map<String, String> replacements = new HashMap<>();

    public void putReplacement(String key, String value) {
        replacements.put(key, value);
    }

    public String replace(String template) {
        Matcher matcher = TOKEN.matcher(template);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            String value = replacements.get(matcher.group());
            if (value == null)
                throw new GradleException("No value for token " + matcher.group() + " in " + template);
            matcher.appendReplacement(out, Matcher.quoteReplacement(replace(value)));
        }
        return matcher.appendTail(out).toString();
    }
}
