/*
 * Rebuilds target/packed-resources from scratch, copies the resource tree and manifest into it,
 * and adds a values/public.xml that fixes each resource to the id read from R. It then encodes the
 * whole directory into one archive, so the encoder must run last.
 */
package com.meizu.ads.plugins.mintegral;

import com.reandroid.apk.ApkModuleXmlEncoder;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

/**
 * Packs src/main/res into target/resources.ap_ at the ids that R gives, for the Robolectric runs.
 * The build runs it after the test classes compile; R is the one source of the ids.
 */
public final class ResourcePacker {

    private ResourcePacker() {}

    public static void main(String[] args) throws IOException, IllegalAccessException {
        Path dir = Paths.get("target", "packed-resources");
        if (Files.exists(dir)) {
            try (Stream<Path> old = Files.walk(dir)) {
                // Reverse order reaches children before parents, so each directory is already
                // empty when File.delete reaches it.
                old.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        Path res = dir.resolve("resources/package_1/res");
        Path source = Paths.get("src/main/res");
        try (Stream<Path> files = Files.walk(source)) {
            // Files.walk yields a directory before its contents, so each target directory exists
            // before files are copied into it.
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = res.resolve(source.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target);
                }
            }
        }
        Files.copy(Paths.get("src/main/AndroidManifest.xml"), dir.resolve("AndroidManifest.xml"));

        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n")
                .append("<resources package=\"").append(R.class.getPackage().getName()).append("\">\n");
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getDeclaredFields()) {
                // Each id is written as eight hex digits, e.g. 255 becomes 0x000000ff.
                xml.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n",
                        type.getSimpleName(), field.getName(), field.getInt(null)));
            }
        }
        // Created explicitly in case the source tree has no values directory.
        Files.createDirectories(res.resolve("values"));
        Files.writeString(res.resolve("values/public.xml"), xml.append("</resources>\n"));

        ApkModuleXmlEncoder encoder = new ApkModuleXmlEncoder();
        encoder.scanDirectory(dir.toFile());
        encoder.getApkModule().writeApk(new File("target/resources.ap_"));
    }
}
