/*
 * Creates a one-table SQLite database at version 1 and maps FileDaoBean records to rows by their
 * id. The repository runs insert, delete and update on the IO dispatcher.
 */
package com.jf.scan.fullspeed.dao

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The file records' table.
 */
class FSFileDatabase(context: Context) : SQLiteOpenHelper(context, "fs_files.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE file (id INTEGER PRIMARY KEY AUTOINCREMENT, isFolder INTEGER, title TEXT, " +
                "creatTime INTEGER, level INTEGER, type INTEGER, cardType TEXT, images TEXT)"
        )
    }

    /**
     * Does nothing, so a higher version number keeps the old table unchanged.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * Leaves out id, so SQLite assigns it on insert and update never changes it. Booleans are
     * stored as 1 or 0.
     */
    private fun values(bean: FileDaoBean) = ContentValues().apply {
        put("isFolder", bean.isFolder)
        put("title", bean.title)
        put("creatTime", bean.creatTime)
        put("level", bean.level)
        put("type", bean.type)
        put("cardType", bean.cardType)
        put("images", bean.images)
    }

    /** Stores the record and gives it its new id. */
    fun insert(bean: FileDaoBean) {
        // insertOrThrow throws when the insert fails, so id is set only after a successful insert.
        bean.id = writableDatabase.insertOrThrow("file", null, values(bean))
    }

    /**
     * Returns how many rows were removed, 0 when no row has this id.
     */
    fun delete(bean: FileDaoBean): Int = writableDatabase.delete("file", "id = ?", arrayOf(bean.id.toString()))

    fun update(bean: FileDaoBean): Int =
        writableDatabase.update("file", values(bean), "id = ?", arrayOf(bean.id.toString()))
}
