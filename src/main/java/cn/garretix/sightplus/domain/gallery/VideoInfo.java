/*
 * Plain serializable record with an id, path, time, album name and pixel size.
 */
package cn.garretix.sightplus.domain.gallery;

import java.io.Serializable;

public class VideoInfo implements Serializable {
    public long id;
    public String path;
    public long time;
    public String album;//文件夹名
    public int width;
    public int height;
}
