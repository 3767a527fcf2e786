package start;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The start: the stand-in server (stubs/server; the JVM options in pom.xml point the app's host names and trust
 * store at it), the Application that Robolectric creates from the manifest, the launcher activity, then the
 * commands a person gives, one a line, from the file named by -Ddrive=FILE (or standard input with -Ddrive=-).
 * Each command prints what the screen shows after it (see Host).
 */
@RunWith(HostRunner.class)
public class AppDriver {

    @Test
    public void drive() throws Exception {
        String drive = System.getProperty("drive", "");
        Host host = new Host().start();
        System.out.print("== after: start\n" + host.screen());
        BufferedReader in = new BufferedReader(drive.isEmpty() ? new StringReader("wait 3000\n")
                : drive.equals("-") ? new InputStreamReader(System.in) : new FileReader(drive));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.print("== after: " + line + "\n" + host.run(line));
        }
    }
}
