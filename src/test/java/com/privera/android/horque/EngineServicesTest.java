/*
 * Runs engine-facing services against real resources: an HTTP request through NativeBindings to a
 * local server, the team id file, and the FileProvider authority. awaitEngine, from GameTest,
 * returns the recorded engine call that starts with the given text, formatted as its name, id and
 * arguments.
 */
package com.privera.android.horque;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class EngineServicesTest extends GameTest {
    @Test
    public void httpRequestsReachTheServerAndTheReplyTheEngine() throws Exception {
        // A one-element array lets the server's handler lambda pass back what it received.
        String[] received = new String[1];
        // Port 0 lets the system pick a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/score", exchange -> {
            received[0] = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type")
                    + " " + exchange.getRequestHeaders().getFirst("X-Team") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The declared length 5 matches the bytes of "saved".
            exchange.sendResponseHeaders(200, 5);
            exchange.getResponseBody().write("saved".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        server.start();
        String address = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            NativeBindings.HTTPSendJSONRequest(1, address + "/score", "application/json", "POST",
                    "{\"score\":9}".getBytes(StandardCharsets.UTF_8), new String[] {"X-Team", "t1"});
            // Completion is checked before data because awaitEngine waits for each call by name,
            // not in the order they were sent.
            assertEquals("HTTPPostComplete 1, true, 200", awaitEngine("HTTPPostComplete 1"));
            assertEquals("HTTPPostData 1, saved", awaitEngine("HTTPPostData 1"));
            // This is read after completion, by which time the handler has already run.
            assertEquals("POST application/json t1 {\"score\":9}", received[0]);

            NativeBindings.HTTPSendJSONRequest(2, address + "/missing", "application/json", "GET", null, new String[0]);
            // The server answers 404 for an unknown path, so no data call is expected.
            assertEquals("HTTPPostComplete 2, false, 404", awaitEngine("HTTPPostComplete 2"));
        } finally {
            server.stop(0);
        }
        // With the server stopped, the connection is refused before any response, so the status
        // stays 0.
        NativeBindings.HTTPSendJSONRequest(3, address + "/score", "application/json", "GET", null, new String[0]);
        assertEquals("HTTPPostComplete 3, false, 0", awaitEngine("HTTPPostComplete 3"));
    }

    @Test
    public void teamIdIsKeptInTheExternalDir() {
        NativeBindings.externalDir = RuntimeEnvironment.getApplication().getExternalFilesDir(null).getAbsolutePath();
        // There must be no team id file before the save.
        assertEquals("", NativeBindings.getTeamIDFromExFile());
        NativeBindings.saveTeamIDtoExFile("team-42");
        assertEquals("team-42", NativeBindings.getTeamIDFromExFile());
    }

    @Test
    public void fileProviderSharesAppFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "replay.txt");
        Files.write(file.toPath(), "replay".getBytes(StandardCharsets.UTF_8));
        // The authority and the "files" path segment must match the provider entry the app
        // declares.
        Uri uri = FileProvider.getUriForFile(app, "com.privera.android.horque.fileprovider", file);
        assertEquals("content://com.privera.android.horque.fileprovider/files/replay.txt", uri.toString());
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertEquals("replay", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
