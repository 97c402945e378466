package app.ftp;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

/**
 * FTP session of the shelf checks and the upload workers: log in, read the working directory,
 * download a file. Uploads go straight through ftpClient.
 */
public class DataHelper {
	public FTPClient ftpClient = new FTPClient();

	/**
	 * Connects, logs in and switches to passive mode and binary transfers. Returns false when the
	 * server can't be reached or refuses the account.
	 */
	public boolean login(String host, String username, String password, int port) {
		try {
			if (ftpClient.isConnected()) {
				ftpClient.disconnect();
			}
			ftpClient.connect(host, port);
			if (!ftpClient.login(username, password)) {
				return false;
			}
			ftpClient.enterLocalPassiveMode();
			return ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * The working directory after log-in, such as "/".
	 */
	public String getBaseUrl() throws IOException {
		return ftpClient.printWorkingDirectory();
	}

	public boolean downloadFile(String remoteFile, String localFile) {
		try (OutputStream output = new FileOutputStream(localFile)) {
			return ftpClient.retrieveFile(remoteFile, output);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
