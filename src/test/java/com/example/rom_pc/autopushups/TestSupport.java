package com.example.rom_pc.autopushups;

import android.content.Intent;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Base64;

import com.example.rom_pc.autopushups.contract.MainContract;
import com.example.rom_pc.autopushups.entity.User;
import com.example.rom_pc.autopushups.repository.FirestoreAppProvider;
import com.example.rom_pc.autopushups.utils.GlobalTime;
import com.example.rom_pc.autopushups.views.activitys.MainActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.FirebaseFirestore;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import static org.robolectric.Shadows.shadowOf;

/** What the device and the outside world do for the tests: sign-in, stored data, time server. */
public final class TestSupport {
    /**
     * System property that carries the time server URL.
     */
    public static final String TIME_URL = "autopushups.time.url";

    private TestSupport() {
    }

    /** A fresh device: nobody signed in, the Firestore replacement empty, no time server, Picasso's provider made. */
    public static void reset() {
        // Dropped first, so nothing below can reuse an earlier sync.
        unsyncTime();
        FirebaseAuth.getInstance().signOut();
        FirebaseFirestore.getInstance().clearPersistence();
        // Picasso takes its context from this provider. Without it, Picasso is not set up in
        // tests.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.example.rom_pc.autopushups.com.squareup.picasso");
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        // Google Sign-In's own thread checks the manifest: its work is done while this test's package is installed.
        Thread[] threads = new Thread[Thread.activeCount() + 8];
        // copyOf trims the array to the number of threads actually found.
        for (Thread thread : Arrays.copyOf(threads, Thread.enumerate(threads))) {
            if (thread instanceof HandlerThread && thread.isAlive() && "GoogleApiHandler".equals(thread.getName())) {
                shadowOf(((HandlerThread) thread).getLooper()).idle();
            }
        }
    }

    /** An unsigned Google ID token naming the user, as Google Sign-In hands it over. */
    public static String idToken(String uid, String name) throws Exception {
        JSONObject claims = new JSONObject().put("sub", uid).put("email", uid + "@mail.test")
                .put("name", name).put("picture", "https://photo.test/" + uid + ".png");
        // Base64url with no padding or line breaks, as token parts are encoded.
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        // Header with alg "none" and an empty signature after the last dot, so no key is needed.
        return Base64.encodeToString("{\"alg\":\"none\"}".getBytes("UTF-8"), flags) + "."
                + Base64.encodeToString(claims.toString().getBytes("UTF-8"), flags) + ".";
    }

    public static void signIn(String uid, String name) throws Exception {
        // Null access token: only the ID token is given.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(idToken(uid, name), null));
        idle();
    }

    /** A user record as the splash screen makes it, stored in the Firestore replacement. */
    public static User user(String uid, double coins) {
        User user = new User();
        user.setUserId(uid);
        user.setDisplayName("User " + uid);
        user.setEmail(uid + "@mail.test");
        user.setPhotoUrl("https://photo.test/" + uid + ".png");
        user.setTarget(User.TARGET_PUSH_UPS);
        user.setCode(com.example.rom_pc.autopushups.utils.Utils.formatCode(uid));
        user.setSportcoin(coins);
        FirestoreAppProvider.newInstance().createUser(uid, user);
        idle();
        return user;
    }

    /** MainActivity as the splash screen starts it, with the user in its intent. */
    public static ActivityController<MainActivity> startMain(User user) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainContract.USER_EXTRA, user);
        // setup() runs the activity through create, start and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller;
    }

    /** GlobalTime keeps its sync for the process: it is dropped, and points at a closed loopback port. */
    public static void unsyncTime() {
        try {
            // Clearing the static instance makes the next use build a new, unsynced GlobalTime.
            Field instance = GlobalTime.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Nothing listens on loopback port 1, so the connection is refused, as with no connection.
        System.setProperty(TIME_URL, "http://127.0.0.1:1/");
    }

    /** A time server on loopback answering with the given time in its Date header; GlobalTime is pointed at it. */
    public static ServerSocket timeServer(long timeMs) throws Exception {
        // Port 0 picks a free port; binding to loopback keeps the server local.
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // The HTTP Date format in English names and GMT, whatever the default locale and zone.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        // 204 has no body, and Connection: close tells the client not to wait for more.
        String reply = "HTTP/1.1 204 No Content\r\nDate: " + format.format(new Date(timeMs)) + "\r\nConnection: close\r\n\r\n";
        Thread thread = new Thread(() -> {
            // Once the server is closed, accept throws, the catch ends the pass and the loop
            // stops.
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
                    // The request headers are read up to the blank line before answering.
                    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                        // the request is not needed: every request gets the time
                    }
                    socket.getOutputStream().write(reply.getBytes("ISO-8859-1"));
                } catch (Exception e) {
                    // closed
                }
            }
        });
        // Daemon, so a server left open does not keep the JVM running.
        thread.setDaemon(true);
        thread.start();
        System.setProperty(TIME_URL, "http://127.0.0.1:" + server.getLocalPort() + "/");
        return server;
    }
}
