// Stands in for the phone's screen and touch: the app's start. Starts the backend stand-in, points the
// app's host setting (system property meltara.host) at it, launches the app under Robolectric from its
// launcher, prints the screen and takes typed actions from standard input until it ends.
//   bash stubs/console/start
package jp.meltara.stub.console;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.ValueCallback;
import com.braze.models.inappmessage.IInAppMessage;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import jp.meltara.stub.backend.BackendServer;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

public class Console {
    static final String HELP = String.join("\n",
            "tap ID|TEXT             tap a view by its id or its text (dialog buttons too, a spinner's opened list's items),",
            "                        or a map marker by its tag; ID#N or TEXT#N taps the N-th; a list scrolls to a row off screen",
            "type ID TEXT            type TEXT into a text field (end TEXT with \\n to press the keyboard's action key)",
            "rate ID STARS           touch a rating bar at STARS (e.g. 4 or 3.5)",
            "swipe ID|TEXT           swipe the list row holding the view to the left",
            "back                    press back",
            "rotate                  the screen turns: the activity on top is made again from its saved state",
            "wait MS                 let MS milliseconds pass",
            "alert TEXT              the page in the WebView calls alert(TEXT)",
            "confirm ok|cancel TEXT  the page calls confirm(TEXT), answered ok or cancel",
            "post MESSAGE            the page calls appInterface.postMessage(MESSAGE): JSON or command?key=value as pages send",
            "link URL|/PATH          the page's link (or form) to URL, or to PATH on the backend, is followed",
            "loaded                  the page in the WebView finishes loading",
            "file TYPE               the page's file input (accepting TYPE) is tapped",
            "answer URI|cancel       the other app asked for a result (chooser, camera) answers URI, or is cancelled",
            "open URL                a link opens the app, as Android hands it",
            "push T|B|PAGE|ID        a push (title, body, page, id) arrives; its notification is tapped",
            "token TOKEN             the messaging service hands the app a new push token",
            "braze T|B|URI           a Braze push (title, body, link) arrives; its notification is tapped",
            "inapp URI               a Braze in-app message linking to URI is shown, then tapped",
            "script VALUE            the script the app last ran on the page returns VALUE (JSON), as the page's own function would",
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

    /** The phone's session on a phone-sized screen: Robolectric sets up the app (its Application class first) before it runs. */
    @RunWith(PhoneRunner.class)
    @Config(qualifiers = "w411dp-h891dp")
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
                        case "rate": {
                            String[] t = rest.split("\\s+", 2);
                            phone.rate(t[0], Float.parseFloat(t.length > 1 ? t[1] : ""));
                            break;
                        }
                        case "swipe": phone.swipeLeft(rest); break;
                        case "back": phone.back(); break;
                        case "rotate": phone.recreate(); break;
                        case "wait": phone.waitMs(Long.parseLong(rest)); break;
                        case "alert": phone.alert(rest); break;
                        case "confirm": {
                            String[] t = rest.split("\\s+", 2);
                            if (!t[0].equals("ok") && !t[0].equals("cancel")) throw new IllegalArgumentException("confirm ok|cancel TEXT");
                            phone.confirm(t.length > 1 ? t[1] : "", t[0].equals("ok"));
                            break;
                        }
                        case "post": phone.post(rest); break;
                        case "link": phone.link(rest); break;
                        case "loaded": phone.pageLoads(); break;
                        case "file": phone.chooseFile(rest.isEmpty() ? new String[0] : new String[] {rest}); break;
                        case "answer": phone.otherAppAnswers(rest.equals("cancel") ? android.app.Activity.RESULT_CANCELED : android.app.Activity.RESULT_OK,
                                rest.equals("cancel") ? null : new Intent().setData(Uri.parse(rest))); break;
                        // The intent holds only ACTION_VIEW and the link. A link that Android
                        // hands over from a browser also carries the BROWSABLE category.
                        case "open": phone = Phone.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(rest))); break;
                        case "push": phone = push(rest); break;
                        case "token": messagingService().onNewToken(rest); phone.settle(); break;
                        case "braze": phone = braze(rest); break;
                        case "inapp": inApp(rest); phone.settle(); break;
                        case "script": script(phone, rest); break;
                        case "screen": break;
                        case "help": System.out.println(HELP); continue;
                        default: System.out.println("unknown command; help lists them"); continue;
                    }
                } catch (RuntimeException | Error e) {
                    StackTraceElement[] at = e.getStackTrace();
                    if (e instanceof NumberFormatException || at.length > 0 && at[0].getClassName().startsWith(Phone.class.getPackageName())) {
                        System.out.println("! " + e.getMessage());
                    } else {
                        System.out.println("! the app failed:");
                        e.printStackTrace(System.out);
                    }
                }
                System.out.print(phone.screen());
            }
        }

        /** A push (title, body, page, id) as the push service hands it. */
        private static Phone push(String spec) {
            String[] f = (spec + "|||").split("\\|", -1);
            RemoteMessage.Builder m = new RemoteMessage.Builder("console@fcm.googleapis.com").setMessageId("console-" + System.nanoTime())
                    .addData("gcm.n.e", "1").addData("gcm.n.title", f[0]).addData("gcm.n.body", f[1]);
            if (!f[2].isEmpty()) m.addData("page", f[2]);
            if (!f[3].isEmpty()) m.addData("id", f[3]);
            return deliver(m.build());
        }

        /** A Braze push (title, body, link): its data carries "_ab", as Braze sends it. */
        private static Phone braze(String spec) {
            String[] f = (spec + "||").split("\\|", -1);
            RemoteMessage.Builder m = new RemoteMessage.Builder("console@fcm.googleapis.com").setMessageId("console-" + System.nanoTime())
                    .addData("_ab", "true").addData("t", f[0]).addData("a", f[1]);
            if (!f[2].isEmpty()) m.addData("uri", f[2]);
            return deliver(m.build());
        }

        /** A Braze in-app message shown over the activity on screen and tapped (the app's listener hears of it first). */
        private static void inApp(String uri) {
            IInAppMessage message = () -> Uri.parse(uri);
            if (!BrazeInAppMessageManager.getInstance().display(message)) throw new IllegalStateException("no activity shows in-app messages");
            System.out.println("(in-app message tapped)");
            BrazeInAppMessageManager.getInstance().click();
        }

        /** The page's answer to the script the app last ran on it (a WebView runs no page here). */
        private static void script(Phone phone, String value) {
            ValueCallback<String> answer = shadowOf(phone.webView()).getLastEvaluatedJavascriptCallback();
            if (answer == null) throw new IllegalStateException("the app ran no script on the page");
            answer.onReceiveValue(value);
            phone.settle();
        }

        /** The app's messaging service (the one its manifest registers), created as Android does. */
        private static FirebaseMessagingService messagingService() {
            Context app = RuntimeEnvironment.getApplication();
            Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentServices(event, 0);
            if (found.isEmpty()) throw new IllegalStateException("no messaging service in the manifest");
            try {
                Class<? extends Service> cls = Class.forName(found.get(0).serviceInfo.name).asSubclass(Service.class);
                // A new service is built and created for each message or token and never
                // destroyed. Android instead keeps one running instance of the service and hands
                // it each event.
                return (FirebaseMessagingService) Robolectric.buildService(cls).create().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        /** Delivers a message to the app's messaging service, as the push service would, and taps the notification it posts. */
        private static Phone deliver(RemoteMessage message) {
            NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            List<Notification> before = shadowOf(nm).getAllNotifications();
            // The handler is called directly here, as Android does when the app is in the
            // foreground. On a device, a notification message (one with gcm.n.e set) that arrives
            // while the app is in the background is shown by the Firebase library itself, and
            // onMessageReceived is not called.
            messagingService().onMessageReceived(message);
            List<Notification> posted = shadowOf(nm).getAllNotifications();
            posted.removeAll(before);
            if (posted.isEmpty()) throw new IllegalStateException("the app posted no notification");
            Notification n = posted.get(posted.size() - 1);
            System.out.println("(notification \"" + n.extras.getCharSequence(Notification.EXTRA_TITLE) + "\" \""
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT) + "\" tapped)");
            // Tapping launches the intent saved inside the notification's PendingIntent. Android
            // instead sends the PendingIntent itself, with its own flags and the kind of component
            // it was made for.
            return Phone.launch(shadowOf(n.contentIntent).getSavedIntent());
        }
    }
}
