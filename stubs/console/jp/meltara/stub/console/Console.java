// Stands in for the phone's screen and touch: the app's start. Starts the backend stand-in, points the
// app's host setting (system property meltara.host) at it, launches the app under Robolectric from its
// launcher, prints the screen and takes typed actions from standard input until it ends.
//   mvn -q test-compile exec:java@console
package jp.meltara.stub.console;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import jp.meltara.stub.backend.BackendServer;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;

public class Console {
    static final String HELP = String.join("\n",
            "tap ID|TEXT             tap a view by its id or its text (dialog buttons too), or a map marker by its tag",
            "type ID TEXT            type TEXT into a text field (end TEXT with \\n to press the keyboard's action key)",
            "back                    press back",
            "wait MS                 let MS milliseconds pass",
            "alert TEXT              the page in the WebView calls alert(TEXT)",
            "confirm ok|cancel TEXT  the page calls confirm(TEXT), answered ok or cancel",
            "post JSON               the page calls appInterface.postMessage(JSON)",
            "screen                  print the screen",
            "help                    this text");

    public static void main(String[] args) {
        BackendServer server = BackendServer.start(0);
        System.setProperty("meltara.host", server.baseUrl());
        Result r = new JUnitCore().run(Session.class);
        for (Failure f : r.getFailures()) System.out.println(f.getTrace());
        server.stop();
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /** The phone's session: Robolectric sets up the app (its Application class first) before it runs. */
    @RunWith(PhoneRunner.class)
    public static class Session {
        @Test
        public void run() throws Exception {
            Phone phone = Phone.launch();
            System.out.print(phone.screen());
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                String[] w = line.split("\\s+", 2);
                String rest = w.length > 1 ? w[1] : "";
                try {
                    switch (w[0]) {
                        case "tap": phone.tap(rest); break;
                        case "type": {
                            String[] t = rest.split("\\s+", 2);
                            phone.type(t[0], (t.length > 1 ? t[1] : "").replace("\\n", "\n"));
                            break;
                        }
                        case "back": phone.back(); break;
                        case "wait": phone.waitMs(Long.parseLong(rest)); break;
                        case "alert": phone.alert(rest); break;
                        case "confirm": {
                            String[] t = rest.split("\\s+", 2);
                            if (!t[0].equals("ok") && !t[0].equals("cancel")) throw new IllegalArgumentException("confirm ok|cancel TEXT");
                            phone.confirm(t.length > 1 ? t[1] : "", t[0].equals("ok"));
                            break;
                        }
                        case "post": phone.post(rest); break;
                        case "screen": break;
                        case "help": System.out.println(HELP); continue;
                        default: System.out.println("unknown command; help lists them"); continue;
                    }
                } catch (RuntimeException | Error e) {
                    StackTraceElement[] at = e.getStackTrace();
                    if (e instanceof NumberFormatException || at.length > 0 && at[0].getClassName().startsWith(Phone.class.getName())) {
                        System.out.println("! " + e.getMessage());
                    } else {
                        System.out.println("! the app failed:");
                        e.printStackTrace(System.out);
                    }
                }
                System.out.print(phone.screen());
            }
        }
    }
}
