/*
 * Manages the city SQLite database. openDateBase copies the raw china_city resource into the app's
 * database folder when the file is absent and then opens that file, and closeDatabase closes it.
 * Call openDateBase before using the database.
 */
package com.velneria.share.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velneria.share.MyApplication;
import com.velneria.share.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 城市数据库：第一次使用时从res/raw/china_city复制到DB_PATH/city_cn.s3db
 */
public class DBManager {

	public static final String DB_NAME = "city_cn.s3db";
	/**
	 * Resolved once when the class loads, so MyApplication's context must already exist by then.
	 */
	public static final String DB_PATH = MyApplication.getContext().getDatabasePath(DB_NAME).getParent();
	private Context context;
	private SQLiteDatabase database;

	public DBManager(Context context) {
		this.context = context;
	}

	public void openDateBase() {
		File file = new File(DB_PATH, DB_NAME);
		try {
			// An existing file is reused as it is; only a missing file triggers the copy.
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				InputStream in = context.getResources().openRawResource(R.raw.china_city);
				FileOutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) > 0) {
					out.write(buffer, 0, count);
				}
				out.close();
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Also runs after an IOException, so it opens whatever file exists at that path or creates
		// an empty one.
		database = SQLiteDatabase.openOrCreateDatabase(file, null);
	}

	public void closeDatabase() {
		if (database != null) {
			database.close();
		}
	}

}
