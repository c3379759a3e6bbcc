/*
 * Creates four SQLite tables for one module, each named by a base name plus "_" and the module
 * number, so modules keep separate rows; moduleType 2 gives pica_catagory_table_2. The nested
 * classes hold each table's base name and column names, with _id from BaseColumns, used here to
 * build the SQL and by any code that reads or writes these tables. Every statement is CREATE TABLE
 * IF NOT EXISTS, so running it on each screen start leaves existing tables and rows as they are,
 * and a changed column list reaches only tables created afterwards.
 */
package com.evdazo.f3.android.module.pica;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class PicaDababase {
    /**
     * Takes an open database and closes it after the four statements, so the caller cannot use
     * that handle again.
     */
    public static void createPicATable(int moduleType,SQLiteDatabase db) {
        // Create tables sql
        StringBuilder sb_catagory = new StringBuilder();
        // catagory_id is UNIQUE here, so SQLite rejects a second row with the same category id
        // unless the insert asks for another conflict action.
        sb_catagory.append("CREATE TABLE  IF NOT EXISTS ")
                .append(PICA_CATAGORY_TABLE.TABLE_NAME + "_" + moduleType)
                .append(" (").append(PICA_CATAGORY_TABLE._ID)
                .append(" INTEGER PRIMARY KEY ,")
                .append(PICA_CATAGORY_TABLE.PICA_CATAGORY_ID)
                .append(" INTEGER UNIQUE, ")
                .append(PICA_CATAGORY_TABLE.PICA_CATAGORY_NAME)
                .append(" TEXT );");

        db.execSQL(sb_catagory.toString());

        StringBuilder sb_list = new StringBuilder();
        // List rows carry page_index beside the category id, so one table holds every loaded page
        // of every category for this module; favorite_count has TEXT affinity, so SQLite stores a
        // number given to it as text.
        sb_list.append("CREATE TABLE  IF NOT EXISTS ")
                .append(PICA_LIST_TABLE.TABLE_NAME + "_" + moduleType)
                .append(" (").append(PICA_LIST_TABLE._ID)
                .append(" INTEGER PRIMARY KEY ,")
                .append(PICA_LIST_TABLE.PICA_CATAGORY_ID)
                .append(" INTEGER, ")
                .append(PICA_LIST_TABLE.PICA_PAGE_INDEX)
                .append(" INTEGER, ")
                .append(PICA_LIST_TABLE.PICA_CATAGORY_MAME)
                .append(" TEXT, ")
                .append(PICA_LIST_TABLE.PICA_MSG_ID)
                .append(" INTEGER, ")
                .append(PICA_LIST_TABLE.PICA_TITLE)
                .append(" TEXT, ")
                .append(PICA_LIST_TABLE.PICA_IMG_URL)
                .append(" TEXT, ")
                .append(PICA_LIST_TABLE.PICA_FAVORITE_COUNT)
                .append(" TEXT, ")
                .append(PICA_LIST_TABLE.PICA_ADD_TIME)
                .append(" TEXT, ")
                .append(PICA_LIST_TABLE.PICA_IMG_WIDTH)
                .append(" INTEGER, ")
                .append(PICA_LIST_TABLE.PICA_IMG_HEIGHT)
                .append(" INTEGER ").append(");");

        db.execSQL(sb_list.toString());

        StringBuilder sb_collect = new StringBuilder();
        // Collected items keep share and action fields and a TEXT img_height, but no width;
        // catagory_id has no UNIQUE constraint, so one category can own many rows.
        sb_collect.append("CREATE TABLE  IF NOT EXISTS ")
                .append(PICA_COLLECT_TABLE.TABLE_NAME + "_" + moduleType)
                .append(" (").append(PICA_COLLECT_TABLE._ID)
                .append(" INTEGER PRIMARY KEY ,")
                .append(PICA_COLLECT_TABLE.PICA_CATAGORY_ID)
                .append(" INTEGER , ")
                .append(PICA_COLLECT_TABLE.PICA_CATAGORY_NAME)
                .append(" TEXT , ")
                .append(PICA_COLLECT_TABLE.PICA_MSG_ID)
                .append(" INTEGER , ")
                .append(PICA_COLLECT_TABLE.PICA_TITLE).append(" TEXT , ")
                .append(PICA_COLLECT_TABLE.PICA_SHARE_URL)
                .append(" TEXT , ")
                .append(PICA_COLLECT_TABLE.PICA_ACTION_URL)
                .append(" TEXT , ")
                .append(PICA_COLLECT_TABLE.PICA_ACTION_TXT)
                .append(" TEXT , ").append(PICA_COLLECT_TABLE.PICA_TIME)
                .append(" TEXT, ")
                .append(PICA_COLLECT_TABLE.PICA_IMG_HEIGHT)
                .append(" TEXT , ")
                .append(PICA_COLLECT_TABLE.PICA_IMG_URL).append(" TEXT  );");

        db.execSQL(sb_collect.toString());

        // collect img table
        StringBuilder sb_collect_img = new StringBuilder();
        // No column is unique apart from _id, so one msg_id can have several image rows, each with
        // its own URL and description.
        sb_collect_img.append("CREATE TABLE  IF NOT EXISTS ")
                .append(PICA_COLLECT_IMG_TABLE.TABLE_NAME + "_"
                        + moduleType).append(" (")
                .append(PICA_COLLECT_IMG_TABLE._ID)
                .append(" INTEGER PRIMARY KEY ,")
                .append(PICA_COLLECT_IMG_TABLE.PICA_CATAGORY_ID)
                .append(" INTEGER , ")
                .append(PICA_COLLECT_IMG_TABLE.PICA_MSG_ID)
                .append(" INTEGER , ")
                .append(PICA_COLLECT_IMG_TABLE.PICA_IMG_URL)
                .append(" TEXT , ")
                .append(PICA_COLLECT_IMG_TABLE.PICA_DESCRIPTION)
                .append(" TEXT );");

        db.execSQL(sb_collect_img.toString());

        db.close();
    }

    /**
     * _ID is "_id" from BaseColumns; DEFAULT_SORT_ORDER orders by it descending.
     */
    public static final class PICA_CATAGORY_TABLE implements BaseColumns {
        public static final String TABLE_NAME = "pica_catagory_table";
        public static final String DEFAULT_SORT_ORDER = _ID
                + " DESC";
        public static final String PICA_CATAGORY_ID = "catagory_id";
        public static final String PICA_CATAGORY_NAME = "catagory_name";
    }

    public static final class PICA_LIST_TABLE implements BaseColumns {
        public static final String TABLE_NAME = "pica_list_table";
        public static final String DEFAULT_SORT_ORDER = _ID
                + " DESC";
        public static final String PICA_CATAGORY_ID = "catagory_id";
        public static final String PICA_PAGE_INDEX = "page_index";
        /**
         * Holds "catagory_name", the same column name as the category-name constants of the other
         * tables.
         */
        public static final String PICA_CATAGORY_MAME = "catagory_name";
        public static final String PICA_MSG_ID = "msg_id";
        public static final String PICA_TITLE = "title";
        public static final String PICA_IMG_URL = "img_url";
        public static final String PICA_FAVORITE_COUNT = "favorite_count";
        public static final String PICA_ADD_TIME = "add_time";
        public static final String PICA_IMG_WIDTH = "img_width";
        public static final String PICA_IMG_HEIGHT = "img_height";

    }

    public static final class PICA_COLLECT_TABLE implements BaseColumns {
        public static final String TABLE_NAME = "pica_collect_table";
        public static final String DEFAULT_SORT_ORDER = _ID
                + " DESC";
        public static final String PICA_CATAGORY_ID = "catagory_id";
        public static final String PICA_CATAGORY_NAME = "catagory_name";
        public static final String PICA_MSG_ID = "msg_id";
        public static final String PICA_TITLE = "title";
        public static final String PICA_SHARE_URL = "share_url";
        public static final String PICA_ACTION_URL = "action_url";
        public static final String PICA_ACTION_TXT = "action_txt";
        public static final String PICA_TIME = "time";
        public static final String PICA_IMG_HEIGHT = "img_height";
        public static final String PICA_IMG_URL = "img_url";

    }

    /**
     * 收藏图片表
     */
    public static final class PICA_COLLECT_IMG_TABLE implements BaseColumns {
        public static final String TABLE_NAME = "pica_collect_img_table";
        public static final String DEFAULT_SORT_ORDER = _ID
                + " DESC";
        public static final String PICA_CATAGORY_ID = "catagory_id";
        public static final String PICA_MSG_ID = "msg_id";
        public static final String PICA_IMG_URL = "img_url";
        public static final String PICA_DESCRIPTION = "description";

    }

}
