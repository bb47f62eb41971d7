/*
 * Runs the firmware server on this machine for the launcher and the tests: MockFtpServer's
 * FakeFtpServer on FTP's port 21, with the account FTPManager logs in with and the files of a
 * folder in BuildConfig.FTP_PATH. The hosts file in surefire's argLine points BuildConfig.FTP_URL
 * at this machine.
 */
package stubs;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

import se.dravavia.aceupgrade.BuildConfig;

public class FirmwareServer {
    public static final int PORT = 21;

    private final FakeFtpServer mServer = new FakeFtpServer();
    private final UnixFakeFileSystem mFiles = new UnixFakeFileSystem();

    public FirmwareServer() {
        mFiles.add(new DirectoryEntry(BuildConfig.FTP_PATH));
        mServer.setFileSystem(mFiles);
        mServer.addUserAccount(new UserAccount("mobile", "FTP_PASSWORD_PLACEHOLDER", "/"));
        mServer.setServerControlPort(PORT);
    }

    /** Serves every file of the folder. */
    public FirmwareServer addFolder(File folder) throws IOException {
        for (File file : folder.listFiles()) {
            if (file.isFile()) addFile(file.getName(), Files.readAllBytes(file.toPath()));
        }
        return this;
    }

    public FirmwareServer addFile(String name, byte[] contents) {
        FileEntry entry = new FileEntry(BuildConfig.FTP_PATH + "/" + name);
        entry.setContents(contents);
        mFiles.add(entry);
        return this;
    }

    /** Takes the read right to a served file, so that the server refuses to send it. */
    public FirmwareServer refuse(String name) {
        ((FileEntry) mFiles.getEntry(BuildConfig.FTP_PATH + "/" + name)).setPermissionsFromString("-w--w--w-");
        return this;
    }

    /** Returns once the server listens. */
    public FirmwareServer start() throws InterruptedException {
        mServer.start();
        while (!mServer.isStarted()) Thread.sleep(10);
        return this;
    }

    public void stop() {
        mServer.stop();
    }
}
