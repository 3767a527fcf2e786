package files;

/** Names of files the app writes start with the write time in milliseconds (13 digits). */
public final class FileNames {
    public static final int prefixLength = 13;

    private FileNames() {
    }
}
