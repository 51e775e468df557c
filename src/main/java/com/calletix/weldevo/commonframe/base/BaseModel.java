package com.calletix.weldevo.commonframe.base;

import java.io.Serializable;

/**
 * Base of the server's response models. Each model declares its own fields (errorCode,
 * errorMessage, result ...); it is Serializable so that CacheProviders can write it to disk.
 */
public class BaseModel implements Serializable {
}
