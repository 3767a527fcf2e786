package home;

import org.junit.Test;
import org.junit.runner.RunWith;

import start.Host;
import start.HostRunner;

@RunWith(HostRunner.class)
public class HomeProbe {
    @Test
    public void probe() throws Exception {
        Host h = new Host().start();
        h.signIn("asha@members.example", "demo1234");
        for (String c : System.getProperty("probe", "wait 2000").split(";")) {
            System.out.print("== " + c + "\n" + h.run(c));
        }
    }
}
