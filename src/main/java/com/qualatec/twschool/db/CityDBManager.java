/*
 * Copies a prebuilt city SQLite database from the app's raw resources to a fixed path under the
 * app data directory the first time it is needed, then opens it. openDatabase() builds that path
 * and stores the handle in the shared database field. getDatabase returns that field and
 * closeDatabase closes it, so getDatabase gives null until openDatabase has run, or if opening
 * failed.
 */
package com.qualatec.twschool.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.qualatec.twschool.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CityDBManager {
	private final int BUFFER_SIZE =1024;
	public static final String PACKAGE_NAME = "com.qualatec.twschool";
	/**
	 * Built as "/data" + data directory + package; with a data directory of "/data" this is
	 * "/data/data/com.qualatec.twschool".
	 */
	public static final String DB_PATH = "/data" + Environment.getDataDirectory().getAbsolutePath() +"/"+ PACKAGE_NAME ;
	public static final String DB_NAME = "city.db";
	private SQLiteDatabase database;
	private Context context;
	private File file = null;
	public CityDBManager(Context context){
		this.context = context;
	}
	
	public void openDatabase(){
		this.database = this.openDatabase(DB_PATH + "/" + DB_NAME);
	}
	
	public SQLiteDatabase getDatabase(){
		return database;
	}
	/**
	 * Any exception is logged and turned into a null return, so callers see a null database rather
	 * than an error.
	 */
	private SQLiteDatabase openDatabase(String dbfile) {
		try{
			file  = new File(dbfile);
			// first run: copy the bundled city database out of the raw resources
			if(!file.exists()){ 
				InputStream stream = context.getResources().openRawResource(R.raw.city);
				// Writing to a ".tmp" sibling and renaming only after the full copy means an
				// interrupted copy never leaves a partial city.db for the exists() check to accept
				// later.
				File tmpFile = new File(dbfile + ".tmp");
				FileOutputStream outputStream = new FileOutputStream(tmpFile);
				byte[] buffer = new byte[BUFFER_SIZE];
				int cnt = 0;
				// read returns -1 at end of stream, which ends the loop.
				while((cnt = stream.read(buffer))>0){
					outputStream.write(buffer, 0, cnt);
					outputStream.flush();
				}
				outputStream.close();
				stream.close();
				// renameTo reports failure by returning false rather than throwing, so the failure
				// is raised here and the IOException handler below returns null.
				if(!tmpFile.renameTo(file)){
					throw new IOException("could not move database into place");
				}
			}
			database = SQLiteDatabase.openOrCreateDatabase(dbfile,null);	
			return database;
		}catch(FileNotFoundException ex){
			Log.e("hkkhkll", "File not found");
			ex.printStackTrace();
		}catch(IOException ex){
			Log.e("hkkhkll", "IO exception");
			ex.printStackTrace();
		}catch(Exception ex){
			Log.e("hkkhkll", "exception " + ex.toString());
		}
		return null;
	}
	public  void closeDatabase(){
		// Does nothing if openDatabase has not run or returned null.
		if(database!=null){
			this.database.close();
		}
	}
}
