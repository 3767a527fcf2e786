package start;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;

/**
 * Runs the stand-in server (stubs/server) in a JVM of its own, outside Robolectric's sandbox (whose
 * security providers the JDK's TLS server does not take), and stops it when the tests end.
 */
public final class StubServerProcess {

    private static Process process;

    /** The last code the server "sent by SMS" (it prints OTP and reset codes instead). */
    private static volatile String lastCode;

    private StubServerProcess() {
    }

    private static void print(String line) {
        System.out.println(line);
        if (line.startsWith("stubserver: ") && (line.contains(" OTP for ") || line.contains(" reset code for "))) {
            lastCode = line.substring(line.lastIndexOf(' ') + 1);
        }
    }

    /** What a member would read on their phone: the last OTP or reset code the server sent. */
    public static String lastCode() {
        return lastCode;
    }

    /** The settings it was started with. */
    private static String settings;

    /**
     * Starts it once per JVM, into the folder named by -Dstubserver.dir, and waits until it serves; started again
     * (fresh) when a test has changed its settings, -Dstubserver.versions, .maintenance, .banned, .verify or .home.
     */
    public static synchronized void start() throws IOException {
        String now = System.getProperty("stubserver.versions", "1.0") + "\n" + System.getProperty("stubserver.maintenance", "")
                + "\n" + System.getProperty("stubserver.banned", "") + "\n" + System.getProperty("stubserver.verify", "")
                + "\n" + System.getProperty("stubserver.home", "");
        if (process != null && now.equals(settings)) return;
        if (process != null) {
            process.destroy();
            try {
                process.waitFor();
            } catch (InterruptedException ignored) {
            }
        } else {
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                process.destroy();
                try {
                    process.waitFor(); // the next test JVM serves on the same ports
                } catch (InterruptedException ignored) {
                }
            }));
        }
        settings = now;
        ProcessBuilder pb = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dstubserver.versions=" + System.getProperty("stubserver.versions", "1.0"),
                "-Dstubserver.maintenance=" + System.getProperty("stubserver.maintenance", ""),
                "-Dstubserver.banned=" + System.getProperty("stubserver.banned", ""),
                "-Dstubserver.verify=" + System.getProperty("stubserver.verify", ""),
                "-Dstubserver.home=" + System.getProperty("stubserver.home", ""),
                "-cp", System.getProperty("java.class.path"), "server.StubServer",
                "--dir", System.getProperty("stubserver.dir"),
                "--address", System.getProperty("stubserver.address", "127.0.0.1")).redirectErrorStream(true);
        process = pb.start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        for (String line; (line = out.readLine()) != null; ) {
            System.out.println(line);
            if (line.startsWith("stubserver: app JVM options")) {
                new Thread(() -> out.lines().forEach(StubServerProcess::print)).start();
                return;
            }
        }
        throw new IOException("the stand-in server did not start");
    }
}
