package net.minecraftforge.gradle.tasks;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.gradle.api.file.FileCollection;
import org.gradle.api.tasks.TaskAction;
import org.jetbrains.java.decompiler.main.decompiler.ConsoleDecompiler;

/** Stand-in for ForgeGradle's ApplyFernFlowerTask: vineflower, with the class path as libraries; nothing is cached. */
public class ApplyFernFlowerTask extends JarTask {

    private FileCollection classpath;

    @TaskAction
    public void decompile() {
        List<String> args = new ArrayList<>();
        for (File library : classpath)
            args.add("-e=" + library);
        args.add(getIn().getPath());
        args.add(getOut().getPath());
        ConsoleDecompiler.main(args.toArray(new String[0]));
    }

    public void setClasspath(FileCollection classpath) {
        this.classpath = classpath;
    }
}
