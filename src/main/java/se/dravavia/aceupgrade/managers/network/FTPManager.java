package se.dravavia.aceupgrade.managers.network;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;

import javax.inject.Inject;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

import se.dravavia.aceupgrade.di.app.ApplicationScope;

import timber.log.Timber;

/**
 * Class with the sole purpose of managing the connection to a FTP and downloading files.
 */
@ApplicationScope
public class FTPManager {
    private FTPClient mFtpClient;
    private Callback mCallback;
    private boolean mDownloadFinished;

    @Inject
    public FTPManager() {

    }

    /**
     * Connects to a FTP and downloads .hdfw files from the given workingDir and to the
     * given localDestination. Reports the results from the download to the Callback.
     */
    public void connectAndDownloadFiles(String host, String workingDir, String localDestination, Callback callback) {
        mDownloadFinished = false;
        mCallback = callback;

        try {
            mFtpClient = new FTPClient();

            mFtpClient.setConnectTimeout(10000);
            mFtpClient.connect(host);

            if (mFtpClient.login("mobile", "FTP_PASSWORD_PLACEHOLDER")) {
                if (!mFtpClient.changeWorkingDirectory(workingDir)) {
                    throw new IOException("No folder " + workingDir);
                }
                mFtpClient.setFileType(FTP.BINARY_FILE_TYPE);
                mFtpClient.enterLocalPassiveMode();

                FTPFile[] files = mFtpClient.listFiles();

                Timber.v("Found %s files, starting download.", files.length);

                // Creates local folder, if not already there
                createLocalDir(localDestination);

                // Removes old, incorrect or updated files
                removeOldFirmware(localDestination, files);

                // Downloads all files that aren't correctly saved locally
                boolean allDownloaded = true;
                for (FTPFile file : files) {
                    if (file.getName().contains(".hdfw")) {
                        Timber.v("Downloading file %s", file.getName());

                        allDownloaded &= downloadFile(file, localDestination);
                    }
                }

                Timber.v("All files downloaded, disconnecting");

                mFtpClient.logout();
                mFtpClient.disconnect();

                if (allDownloaded) {
                    mCallback.allFilesDownloaded();
                } else {
                    mCallback.fileDownloadError();
                }
            } else {
                // The server refused the login.
                mCallback.fileDownloadError();
            }
        } catch (SocketException e) {
            Timber.e(e, "Socket exception");

            mCallback.fileDownloadError();
        } catch (UnknownHostException e) {
            Timber.e(e, "Folder doesn't exist or no connection.");

            mCallback.fileDownloadError();
        } catch (IOException e) {
            Timber.e(e, "IO exception");

            mCallback.fileDownloadError();
        } finally {
            // Every path, success or failure, leaves the control connection closed.
            disconnect();
        }

        mDownloadFinished = true;
    }

    /**
     * Iterates over all files in the local destination, if the file have a corresponding
     * file on the FTP (name and size) it is the updated file (the ftp always contain the most
     * up to date version of the firmware). If there is no corresponding file delete the local one.
     */
    private void removeOldFirmware(String dest, FTPFile[] ftpFiles) {
        File folder = new File(dest);
        File[] listOfFiles = folder.listFiles();

        if (listOfFiles != null) {
            for (File file : listOfFiles) {
                boolean matchFound = false;

                for (FTPFile ftpFile : ftpFiles) {
                    if (ftpFile.getName().equals(file.getName()) &&
                            ftpFile.getSize() == file.length()) {
                        matchFound = true;
                        break;
                    }
                }

                if (!matchFound) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Downloads a file to local storage, if the file already exists and is the correct size
     * it is not downloaded. If a incomplete file exists it is deleted and downloaded.
     * Returns false when the transfer failed; the partial file is then deleted.
     */
    private boolean downloadFile(FTPFile file, String dest) {
        try {
            File existingFile = new File(dest + file.getName());

            if (existingFile.exists() && existingFile.length() == file.getSize()) {
                Timber.v("File already exists locally %s", file.getName());
            } else {
                if (existingFile.exists()) {
                    existingFile.delete();
                }

                FileOutputStream localFile = new FileOutputStream(dest + file.getName());
                try {
                    if (!mFtpClient.retrieveFile(file.getName(), localFile)) {
                        throw new IOException("Transfer refused: " + mFtpClient.getReplyString());
                    }
                } finally {
                    localFile.close();
                }
            }
            return true;
        } catch (IOException e) {
            Timber.e(e, "IO exception, deleting last file ");

            File existingFile = new File(dest + file.getName());

            if (existingFile.exists()) {
                existingFile.delete();
            }
            return false;
        }
    }

    private void disconnect() {
        try {
            mFtpClient.disconnect();
        } catch (IOException e) {
            Timber.e(e, "IO exception disconnecting");
        }
    }

    private void createLocalDir(String dest) {
        File folder = new File(dest);

        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    public static void deleteFolder(File folder) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteFolder(f);
                } else {
                    f.delete();
                }
            }
        }

        folder.delete();
    }

    public boolean isDownloadCompleted() {
        return mDownloadFinished;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void fileDownloadError();

        void allFilesDownloaded();
    }
}
