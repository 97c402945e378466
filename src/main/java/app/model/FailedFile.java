/*
 * Holds one upload that could not be sent: the server and account to retry with, the shelf, the
 * local file's path and its remote name.
 */
package app.model;

public class FailedFile {
	public String serverUrl, userName, userPassword, shareUrl, fileRealPath, fileUploadPath;

	public FailedFile(String serverUrl, String userName, String userPassword, String shareUrl, String fileRealPath, String fileUploadPath) {
		this.serverUrl = serverUrl;
		this.userName = userName;
		this.userPassword = userPassword;
		this.shareUrl = shareUrl;
		this.fileRealPath = fileRealPath;
		this.fileUploadPath = fileUploadPath;
	}
}
