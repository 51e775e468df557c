package cn.garretix.sightplus.general.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

/**
 * Desktop tool behind ARDownloadManager.main: reads a download map file (map.obj, copied off a
 * device from SPNativeFiles) from the working directory and prints what it holds.
 */
public class DumpObjFile {

    public static void fillMap() {
        // The system property map.file, if given, replaces the default name, which is read from
        // the working directory.
        File file = new File(System.getProperty("map.file", "map.obj"));
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            System.out.println(in.readObject());
        } catch (Exception e) {
            System.out.println(file + ": " + e);
        }
    }
}
