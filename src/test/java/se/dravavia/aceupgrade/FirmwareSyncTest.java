/*
 * Checks firmware syncing over FTP against a local test server on FirmwareServer.PORT. That server
 * is a FirmwareServer, a FakeFtpServer without accounts, or a bare socket. The splash downloads
 * the ACE images, skips readme.txt, and the list shows them. A sync deletes local files the server
 * lacks or holds at another size and keeps files of the same size untouched. A refused login or a
 * refused file is reported as an error. With the server down or silent, a toast appears and the
 * list shows what is on disk.
 */
package se.dravavia.aceupgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubs.AceUpgradeLauncher.currentFragment;
import static stubs.AceUpgradeLauncher.firmwareList;
import static stubs.AceUpgradeLauncher.firmwareListShown;
import static stubs.AceUpgradeLauncher.start;
import static stubs.AceUpgradeLauncher.waitFor;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import se.dravavia.aceupgrade.fragments.FirmwareSelectionFragment;
import se.dravavia.aceupgrade.fragments.LockSelectionFragment;
import se.dravavia.aceupgrade.managers.network.FTPManager;
import se.dravavia.aceupgrade.utils.Constants;
import stubs.FirmwareServer;

@RunWith(RobolectricTestRunner.class)
public class FirmwareSyncTest {
    /**
     * The two payloads have different lengths, 16 and 24 bytes, so a local copy of A saved under
     * B's name differs in size and must be replaced.
     */
    private static final byte[] FIRMWARE_A = "firmware image A".getBytes(StandardCharsets.UTF_8);
    private static final byte[] FIRMWARE_B = "firmware image B, longer".getBytes(StandardCharsets.UTF_8);

    @Before
    public void emptyFirmwareFolder() {
        // Each test starts with the local firmware folder removed, so files from earlier tests
        // cannot change the lists checked.
        FTPManager.deleteFolder(new File(Constants.localDir));
    }

    /**
     * Reads R.id.text from the latest toast's custom view; this throws if no toast was shown.
     */
    static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    private static File local(String name) {
        return new File(Constants.localDir, name);
    }

    @Test
    public void splashDownloadsTheFirmwareFilesAndTheListShowsThem() throws Exception {
        FirmwareServer server = new FirmwareServer().addFile("ACE_1.0.hdfw", FIRMWARE_A)
                .addFile("ACE_2.0.hdfw", FIRMWARE_B).addFile("readme.txt", FIRMWARE_A).start();
        try {
            Activity activity = start();
            assertTrue(waitFor(() -> firmwareListShown(activity), 10_000));

            // readme.txt on the server is left out of both the list and the folder.
            assertEquals(Arrays.asList("ACE_1.0.hdfw", "ACE_2.0.hdfw"), firmwareList(activity));
            assertArrayEquals(FIRMWARE_B, Files.readAllBytes(local("ACE_2.0.hdfw").toPath()));
            assertFalse(local("readme.txt").exists());

            ListView list = currentFragment(activity).getView().findViewById(R.id.list);
            // Position 1 is ACE_2.0.hdfw, given the order asserted above.
            list.performItemClick(null, 1, 1);
            assertTrue(waitFor(() -> currentFragment(activity) instanceof LockSelectionFragment, 2000));
            TextView selected = currentFragment(activity).getView().findViewById(R.id.selected_firmware);
            assertTrue(selected.getText().toString().contains("ACE_2.0.hdfw"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void syncDeletesWhatTheServerLacksOrHasAtAnotherSizeAndKeepsMatchingFiles() throws Exception {
        assertTrue(new File(Constants.localDir).mkdirs());
        Files.write(local("ACE_old.hdfw").toPath(), FIRMWARE_A);
        // Locally this file holds 16 bytes against 24 on the server, so the sync must fetch it
        // again.
        Files.write(local("ACE_2.0.hdfw").toPath(), FIRMWARE_A);
        // Same name and size as on the server, other bytes: only a fetch would change them.
        byte[] kept = FIRMWARE_A.clone();
        kept[0] = 'X';
        Files.write(local("ACE_1.0.hdfw").toPath(), kept);
        FirmwareServer server = new FirmwareServer().addFile("ACE_1.0.hdfw", FIRMWARE_A)
                .addFile("ACE_2.0.hdfw", FIRMWARE_B).start();
        try {
            // The callback result is read as soon as connectAndDownloadFiles returns, so a done
            // here also shows that the sync finished inside that call.
            assertEquals("done", sync());
        } finally {
            server.stop();
        }

        // ACE_old.hdfw is not on the server, so the sync deletes it.
        assertFalse(local("ACE_old.hdfw").exists());
        assertArrayEquals(FIRMWARE_B, Files.readAllBytes(local("ACE_2.0.hdfw").toPath()));
        // The changed first byte is still there, which shows ACE_1.0.hdfw was kept rather than
        // downloaded again.
        assertArrayEquals(kept, Files.readAllBytes(local("ACE_1.0.hdfw").toPath()));
    }

    /** Runs one sync as the splash does; returns what it reported: "done", "error" or null. */
    private static String sync() {
        AtomicReference<String> result = new AtomicReference<>();
        new FTPManager().connectAndDownloadFiles(BuildConfig.FTP_URL, BuildConfig.FTP_PATH,
                Constants.localDir, new FTPManager.Callback() {
                    @Override public void fileDownloadError() {
                        result.set("error");
                    }

                    @Override public void allFilesDownloaded() {
                        result.set("done");
                    }
                });
        // Null means neither callback ran before connectAndDownloadFiles returned.
        return result.get();
    }

    @Test
    public void aRefusedLoginOrAFileTheServerWillNotSendIsReportedAsAnError() throws Exception {
        // A FakeFtpServer with no user accounts turns down any login.
        FakeFtpServer noAccounts = new FakeFtpServer();
        noAccounts.setServerControlPort(FirmwareServer.PORT);
        // start returns before the port is listening, so the loop below waits for isStarted before
        // syncing.
        noAccounts.start();
        while (!noAccounts.isStarted()) Thread.sleep(10);
        try {
            assertEquals("error", sync());
        } finally {
            noAccounts.stop();
        }

        // This server lists ACE_2.0.hdfw but will not send it, and the sync must report that as an
        // error.
        FirmwareServer server = new FirmwareServer().addFile("ACE_1.0.hdfw", FIRMWARE_A)
                .addFile("ACE_2.0.hdfw", FIRMWARE_B).refuse("ACE_2.0.hdfw").start();
        try {
            assertEquals("error", sync());
        } finally {
            server.stop();
        }
        // ACE_1.0.hdfw was fetched before the failure and stays; the refused file leaves no local
        // file behind.
        assertArrayEquals(FIRMWARE_A, Files.readAllBytes(local("ACE_1.0.hdfw").toPath()));
        assertFalse(local("ACE_2.0.hdfw").exists());
    }

    @Test
    public void withTheServerDownTheSplashReportsItAndTheListOpensEmpty() throws Exception {
        // No server is started here, so the connection attempt fails.
        Activity activity = start();
        // The null check keeps waiting until a toast exists instead of letting toastText throw.
        assertTrue(waitFor(() -> "Failed downloading firmware files".equals(
                ShadowToast.getLatestToast() == null ? null : toastText()), 5000));
        assertTrue(waitFor(() -> firmwareListShown(activity), 10_000));
        // The folder was emptied before the test, so the list has no entries.
        assertEquals(Collections.emptyList(), firmwareList(activity));
    }

    @Test
    public void aSyncFailingWhileTheListWaitsShowsSyncFailedAndWhatIsOnDisk() throws Exception {
        assertTrue(new File(Constants.localDir).mkdirs());
        Files.write(local("ACE_1.0.hdfw").toPath(), FIRMWARE_A);
        // A server that takes the connection and hangs up after 5 s, without a word.
        try (ServerSocket silent = new ServerSocket(FirmwareServer.PORT)) {
            // Accepts one connection, holds it for 5 s without sending anything, and then closes
            // it, so the FTP client never gets a greeting.
            Thread hangUp = new Thread(() -> {
                try (Socket client = silent.accept()) {
                    Thread.sleep(5000);
                } catch (Exception ignored) {
                }
            });
            hangUp.start();
            Activity activity = start();
            // The list opens while the sync still runs, with the progress bar.
            assertTrue(waitFor(() -> currentFragment(activity) instanceof FirmwareSelectionFragment
                    && !firmwareListShown(activity), 10_000));

            assertTrue(waitFor(() -> firmwareListShown(activity), 10_000));
            // A failure after the list has opened shows this message, not the splash's download
            // message.
            assertEquals("Firmware sync failed", toastText());
            // The file written before the sync stays and is the only entry listed.
            assertEquals(Collections.singletonList("ACE_1.0.hdfw"), firmwareList(activity));
            // Waits for the socket thread to end before the server socket is closed.
            hangUp.join();
        }
    }
}
