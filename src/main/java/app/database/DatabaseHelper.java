/*
 * Keeps the app's saved servers and failed uploads in a local SQLite file with two tables, user
 * and failedfiles. Read methods query a table and copy each cursor row into a ServerInfo or
 * FailedFile. The shelves column holds JSON array text, which Gson parses into a list of strings.
 * Insert methods return false instead of throwing when the primary key is a duplicate, and update
 * methods match rows by server_url. SQLiteOpenHelper hands out one cached connection, so a close
 * in any method closes the object every caller shares until the next get call reopens it.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.model.FailedFile;
import app.model.ServerInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    //create table sql query
    public String createUserSql = "CREATE TABLE user(server_url TEXT PRIMARY KEY,user_name TEXT,user_password TEXT,shelves TEXT)";
    /**
     * Failed files are keyed by local path alone, so a file is recorded once even if it failed on
     * two different servers.
     */
    public String createFailedFilesSql = "CREATE TABLE failedfiles(server_url TEXT,user_name TEXT,user_password TEXT,share_url TEXT,file_real_path TEXT PRIMARY KEY,file_upload_path TEXT)";

    //drop table sql query
    public String dropUserSql = "DROP TABLE IF EXISTS user";
    public String dropFailedFilesSql = "DROP TABLE IF EXISTS failedfiles";

    public DatabaseHelper(Context context) {
        // Version 1 of UserManager.db; a higher number here makes SQLiteOpenHelper call onUpgrade
        // on existing installs.
        super(context, "UserManager.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("Create Table", "Create Table Override Method");

        db.execSQL(createUserSql);
        db.execSQL(createFailedFilesSql);
    }

    /**
     * Upgrading discards every stored server and failed file, because both tables are dropped and
     * then created again empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        //drop table while existing
        db.execSQL(dropUserSql);
        db.execSQL(dropFailedFilesSql);

        //add tables again
        onCreate(db);
    }

    /**
     * Returns one ServerInfo per user row, in whatever order SQLite yields them since no sort is
     * given; an empty table gives an empty list. Unlike getUser, this leaves the shared connection
     * open.
     */
    public List<ServerInfo> getUsers() {
        String[] columns = {
                "server_url",
                "user_name",
                "user_password",
                "shelves"};
        List<ServerInfo> userList = new ArrayList<ServerInfo>();

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query("user", columns, null, null, null, null, null);

        // moveToFirst is false for an empty result, so the do-while body never reads a row that
        // does not exist.
        if (cursor.moveToFirst()) {
            do {
                ServerInfo serverInfo = new ServerInfo();
                serverInfo.url = cursor.getString(cursor.getColumnIndex("server_url"));
                serverInfo.username = cursor.getString(cursor.getColumnIndex("user_name"));
                serverInfo.password = cursor.getString(cursor.getColumnIndex("user_password"));
                serverInfo.shelves = cursor.getString(cursor.getColumnIndex("shelves"));

                userList.add(serverInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return userList;
    }

    /**
     * Rebuilds every failedfiles row as a FailedFile, passing the constructor arguments in column
     * order; an empty table gives an empty list.
     */
    public List<FailedFile> getFailedFiles() {
        String[] columns = {"server_url",
                "user_name",
                "user_password",
                "share_url",
                "file_real_path",
                "file_upload_path"};
        List<FailedFile> failedFiles = new ArrayList<FailedFile>();

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query("failedfiles", columns, null, null, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                String serverUrl = cursor.getString(cursor.getColumnIndex("server_url"));
                String userName = cursor.getString(cursor.getColumnIndex("user_name"));
                String userPassword = cursor.getString(cursor.getColumnIndex("user_password"));
                String shareUrl = cursor.getString(cursor.getColumnIndex("share_url"));
                String fileRealPath = cursor.getString(cursor.getColumnIndex("file_real_path"));
                String fileUploadPath = cursor.getString(cursor.getColumnIndex("file_upload_path"));

                failedFiles.add(new FailedFile(serverUrl, userName, userPassword, shareUrl, fileRealPath, fileUploadPath));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return failedFiles;
    }

    /**
     * server_url is the primary key, so at most one row matches and the sort and loop change
     * nothing. With no match, the fresh ServerInfo is returned with its fields unset rather than
     * null.
     */
    public ServerInfo getUser(String url) {
        ServerInfo serverInfo = new ServerInfo();

        String[] columns = {"server_url",
                "user_name",
                "user_password",
                "shelves"};
        String sortOrder =
                "server_url DESC";

        String selection = "server_url= ?";
        String[] selectionArgs = {url};
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query("user", columns, selection, selectionArgs, null, null, sortOrder);

        if (cursor.moveToFirst()) {
            do {
                serverInfo.url = cursor.getString(cursor.getColumnIndex("server_url"));
                serverInfo.username = cursor.getString(cursor.getColumnIndex("user_name"));
                serverInfo.password = cursor.getString(cursor.getColumnIndex("user_password"));
                serverInfo.shelves  = cursor.getString(cursor.getColumnIndex("shelves"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Closing here closes the helper's shared connection; the next getReadableDatabase or
        // getWritableDatabase call opens it again.
        db.close();

        return serverInfo;
    }

    /**
     * Merges the shelves of all servers into one list, taking servers in descending server_url
     * order and dropping empty names. For example, a row for url b holding ["x",""] and a row for
     * url a holding ["y"] give [x, y]. A name stored under two servers appears twice.
     */
    public List<String> getShelves() {
        List<String> shelveList = new ArrayList<String>();
        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<String>>() {}.getType();

        String[] columns = {"shelves"};
        String sortOrder =
                "server_url DESC";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query("user", columns, null, null, null, null, sortOrder);

        if (cursor.moveToFirst()) {
            do {
                String shelvesStr = cursor.getString(cursor.getColumnIndex("shelves"));
                // Each row's shelves text must be a JSON array of strings, because the parsed list
                // is iterated directly.
                List<String> dbShelves = gson.fromJson(shelvesStr, listType);
                for (String shelve : dbShelves) {
                    if (!shelve.equals("")) {
                        shelveList.add(shelve);
                    }
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return shelveList;
    }

    /**
     * Scans every row and tests the raw shelves text with String.contains, not the parsed entries.
     * A later match overwrites an earlier one, so under the descending sort the matching row with
     * the lowest server_url wins. With no match, the empty string is returned.
     */
    public String getServerUrlByShelf(String shelve) {
        String serverUrl = "";
        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<String>>() {}.getType();

        String[] columns = {"server_url", "shelves"};
        List<String> shelveList = new ArrayList<String>();
        String sortOrder = "server_url DESC";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query("user", columns, null, null, null, null, sortOrder);

        if (cursor.moveToFirst()) {
            do {
                String shelvesStr = cursor.getString(cursor.getColumnIndex("shelves"));
                if (shelvesStr.contains(shelve)) {
                    serverUrl = cursor.getString(cursor.getColumnIndex("server_url"));
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return serverUrl;
    }

    /**
     * A duplicate server_url makes insertOrThrow raise SQLiteConstraintException, which becomes
     * false; other exceptions propagate. The connection is closed in every case.
     */
    public boolean insertUser(ServerInfo user) {
        // Insert row
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("server_url", user.url);
            contentValues.put("user_name", user.username);
            contentValues.put("user_password", user.password);
            contentValues.put("shelves", user.shelves);

            db.insertOrThrow("user", null, contentValues);

            return true;
        } catch (SQLiteConstraintException ex) {
            return false;
        } finally {
            db.close();
        }
    }

    /**
     * Returns false when a row with the same file_real_path already exists; nothing is written in
     * that case.
     */
    public boolean insertFailedFile(FailedFile failedFile) {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("server_url", failedFile.serverUrl);
            contentValues.put("user_name", failedFile.userName);
            contentValues.put("user_password", failedFile.userPassword);
            contentValues.put("share_url", failedFile.shareUrl);
            contentValues.put("file_real_path", failedFile.fileRealPath);
            contentValues.put("file_upload_path", failedFile.fileUploadPath);

            // Inserting Row
            db.insertOrThrow("failedfiles", null, contentValues);

            return true;
        } catch (SQLiteConstraintException ex) {
            return false;
        } finally {
            db.close();
        }
    }

    /**
     * Rewrites only user_name and user_password for the row whose server_url equals user.url;
     * shelves are untouched, and an unknown URL changes no rows.
     */
    public void updateUser(ServerInfo user) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("user_name", user.username);
        contentValues.put("user_password", user.password);

        // Updating Row
        db.update("user", contentValues, "server_url = ?",
                new String[]{String.valueOf(user.url)});
        //close the database
        db.close();
    }

    /**
     * Replaces the whole shelves text for one server, so pass a complete JSON array, since
     * getShelves parses the value as one.
     */
    public void updateShelves(String serverUrl, String newShelves) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("shelves", newShelves);

        db.update("user", contentValues, "server_url = ?",
                new String[]{serverUrl});
        //close the database
        db.close();
    }
}
