package cache;

import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

/**
 * Volley's disk cache in the given folder.
 */
public class DiskCache extends DiskBasedCache {
    public DiskCache(File rootDirectory) {
        super(rootDirectory);
    }
}
