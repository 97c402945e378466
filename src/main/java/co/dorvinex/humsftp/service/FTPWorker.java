/*
 * A WorkManager background job that uploads a batch of local files to an FTP server and saves each
 * failed upload so it can be retried later. doWork reads the server, credentials, share link and
 * two paired arrays of local paths and remote names from its input Data, then passes them to
 * uploadAll. For each file, uploadAll logs in on port 21 and calls writeMeta, which builds a small
 * XML metadata file from stored preferences and uploads it. It then uploads the file itself with
 * uploadFile, with every step using the same DataHelper connection. Each outcome shows a
 * notification, and each failure is stored as a FailedFile row through DatabaseHelper.
 */
package co.dorvinex.humsftp.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.ftp.DataHelper;
import app.database.DatabaseHelper;
import app.model.FailedFile;
import app.text.TextHelper;

import co.dorvinex.humsftp.HUMApplication;
import co.dorvinex.humsftp.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

public class FTPWorker extends Worker {

    /**
     * Holds the writer of the most recent metadata file, which is already closed once writeMeta's
     * try block ends.
     */
    public FileWriter writer = null;
    /**
     * The single FTP connection used by the login in uploadAll and by every storeFile call in
     * uploadFile.
     */
    public DataHelper uploader = new DataHelper();
    public DatabaseHelper failedStore;
    public SharedPreferences prefs;

    public FTPWorker(@NonNull Context appContext, @NonNull WorkerParameters params) {

        super(appContext,params);

        // This private preference file supplies the profile values written into each metadata
        // file.
        prefs = appContext.getSharedPreferences("humspref",Context.MODE_PRIVATE);

        failedStore = new DatabaseHelper(appContext);
    }

    @NonNull
    @Override
    public Result doWork() {

        Data data = getInputData();
        String serverName = data.getString("SERVERNAME");
        String userName = data.getString("USERNAME");
        String password = data.getString("PASSWORD");
        String sharedlink = data.getString("SHARE_URL");
        String inputPath[] = data.getStringArray("REAL_PATH");
        String filename[] = data.getStringArray("FILENAME");

        // The arrays are paired by index: REAL_PATH[i] is uploaded under the remote name
        // FILENAME[i].
        List<String> realPath = Arrays.asList(inputPath);
        List<String> finalfilename = Arrays.asList(filename);

        uploadAll(realPath,finalfilename,sharedlink,userName,serverName,password);

        // Success is returned even when uploads fail, so WorkManager does not rerun the job;
        // failed files are kept in the database instead.
        return Result.success(Data.EMPTY);
    }

    public final boolean uploadFile(String inputPath, String filename){

        boolean upl = false;
        if(uploader != null) {

            // Opening the local file or storing it can throw; any exception is printed and the
            // method returns false.
            try (InputStream is = new FileInputStream(inputPath)) {
                upl = uploader.ftpClient.storeFile(filename, is);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return upl;
    }

    public final void showNotification(String title, String msg){

        NotificationManager notificationManager = (NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        String CHANNEL_ID = "HUMS FTP";

        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O){

            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,"UPLOAD FILE TO ACMESHARE", NotificationManager.IMPORTANCE_DEFAULT);

            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(),CHANNEL_ID);
        builder.setContentTitle(title);
        builder.setContentText(msg);
        builder.setSmallIcon(R.drawable.hum_logo);
        Notification notification = builder.build();

        // The fixed id 1 makes each new notification replace the previous one, so only the latest
        // file's status stays visible.
        notificationManager.notify(1,notification);

    }

    public void uploadAll(List<String> inputPath, List<String> output_filename, String sharedlink, String userName, String serverName, String password){

        if(inputPath != null){

            // output_filename needs at least as many entries as inputPath, because both lists are
            // read with the same index.
            for (int i = 0; i < inputPath.size(); i++) {

                // A fresh login is made before every file, not once for the whole batch.
                boolean loggedin = uploader.login(serverName,userName,password,21);
                if(loggedin){
                    // The metadata file is sent before the data file, and whether its own upload
                    // worked does not affect the outcome.
                    writeMeta(sharedlink,userName,output_filename.get(i));
                    boolean uploaded = uploadFile(inputPath.get(i),output_filename.get(i));

                    if(uploaded){
                        showNotification("WorkManager",output_filename.get(i)+" Upload Successfully");
                    }else{
                        showNotification("WorkManager",output_filename.get(i)+" Upload Failed");
                        // The record keeps the server, credentials, share link, local path and
                        // remote name, which are the same values FailFilesWorker reads to retry a
                        // single file.
                        FailedFile fail = new FailedFile(serverName,userName,password,sharedlink,inputPath.get(i),output_filename.get(i));
                        failedStore.insertFailedFile(fail);
                    }
                }else{
                    FailedFile fail = new FailedFile(serverName,userName,password,sharedlink,inputPath.get(i),output_filename.get(i));
                    failedStore.insertFailedFile(fail);
                    showNotification("WorkManager",output_filename.get(i)+" Upload Failed");
                }
            }
        }
    }

    // Writes a metadata file for the upload into the cache directory and uploads it.
    public void writeMeta(String siteName, String sourceName, String metaExt) {

        // The name follows the remote file: report.pdf becomes report.pdf.meta in the app cache
        // directory, and FileWriter overwrites any earlier file with that name.
        File file = new File(HUMApplication.appContext.getCacheDir(), TextHelper.concat2(metaExt,".meta"));

        File metafile = null;

        // Only the text before the first @ is tested: for "Guest@host" it yields "Guest", so the
        // SiteName element is left out.
        String siteUserName = siteName.split("\\@")[0];
        StringBuilder buffer = new StringBuilder();
        buffer.append("<HumMeta>");buffer.append("\n");
        buffer.append("<Name>"+sourceName+"</Name>");buffer.append("\n");
        buffer.append("<FullName>"+prefs.getString("FULL_NAME","")+"</FullName>");buffer.append("\n");
        // Guest accounts do not report a site name
        if(!siteUserName.equals("Guest")) {
            buffer.append("<SiteName>" + siteName + "</SiteName>");buffer.append("\n");
        }
        buffer.append(TextHelper.newBuilderWith("<Mobile>").append(prefs.getString("MOBILE_NUMBER","")).append("</Mobile>").toString());
            buffer.append("\n");
        buffer.append("<Email>"+prefs.getString("EMAIL_ADDRESS","")+"</Email>");buffer.append("\n");
        buffer.append("<Device>"+prefs.getString("MODEL_NAME","")+"</Device>");buffer.append("\n");
        buffer.append("<Mac>"+prefs.getString("MAC_ADDRESS","")+"</Mac>");buffer.append("\n");
        buffer.append("</HumMeta>");

        writer = null;

        try (FileWriter metaWriter = new FileWriter(file)) {
            writer = metaWriter;
            writer.write(buffer.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }


        File[] files = HUMApplication.appContext.getCacheDir().listFiles();

        // The cache directory is searched for the name used when writing, and a match is uploaded
        // under its own name, for example report.pdf.meta.
        for(File file2: files){
            if(file2.getName().equals(metaExt+".meta")){
                metafile = file2;
            }
        }

        // No meta file is uploaded when it could not be written.
        if(metafile != null) {
            uploadFile(metafile.getAbsolutePath(),metafile.getName());
        }
    }
}
