package cn.garretix.sightplus.general.utils;

import unnamed.DisplayUtils;

/**
 * DisplayUtils under the name the video screens use.
 */
public class DensityUtil extends DisplayUtils {
}
