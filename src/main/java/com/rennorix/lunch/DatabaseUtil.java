package com.rennorix.lunch;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The recipe database, built on first use from the SQL that ships as res/raw/recipes.sql: table
 * recipes, and table search with the submitted search texts.
 */
public class DatabaseUtil {
    private static final String DB_NAME = "lunch.db";
    public SQLiteDatabase db;
    private final Context mContext;

    public DatabaseUtil(Context context) {
        this.mContext = context;
    }

    /**
     * Runs the bundled SQL when the database does not exist yet; an existing one, with its search
     * history, is kept as it is.
     */
    public void createDatabase() throws IOException {
        // Only existence is checked, so a file left by a run whose SQL failed is kept and never
        // rebuilt.
        File path = mContext.getDatabasePath(DB_NAME);
        if (path.exists()) {
            return;
        }
        String sql;
        try (InputStream in = mContext.getResources().openRawResource(R.raw.recipes)) {
            sql = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // openOrCreateDatabase cannot create the databases folder itself, and on first run it may
        // not exist.
        path.getParentFile().mkdirs();
        SQLiteDatabase created = SQLiteDatabase.openOrCreateDatabase(path, null);
        try {
            // Statements are split only where ";" ends a line, so one may span several lines but
            // must end that way; blank pieces, such as the one after the last statement, are
            // skipped.
            for (String statement : sql.split(";\n")) {
                if (statement.trim().length() > 0) {
                    created.execSQL(statement);
                }
            }
        } finally {
            created.close();
        }
    }

    public void openDatabase() {
        // Without CREATE_IF_NECESSARY this throws when createDatabase has not built the file yet.
        db = SQLiteDatabase.openDatabase(mContext.getDatabasePath(DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Every recipe in table order; position is the recipe's index in this list.
     */
    public List<HomeModel> getAllRecipes() {
        List<HomeModel> recipes = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT name, duration, image, category, subtitle FROM recipes ORDER BY id", null);
        try {
            while (cursor.moveToNext()) {
                HomeModel model = new HomeModel();
                // The index in the list, not the table id, so gaps in the ids leave no gaps in
                // positions.
                model.position = recipes.size();
                model.mName = cursor.getString(0);
                model.duration = cursor.getString(1);
                model.imageName = cursor.getString(2);
                model.mCategory = cursor.getString(3);
                model.subtitle = cursor.getString(4);
                recipes.add(model);
            }
        } finally {
            cursor.close();
        }
        return recipes;
    }
}
