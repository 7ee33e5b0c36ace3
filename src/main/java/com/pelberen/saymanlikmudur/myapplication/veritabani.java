/*
 * Stores video records in one SQLite table and gives the activities methods to insert, delete,
 * update, list, search and check them. Each method gets its database handle from the helper, and
 * the write methods close it afterwards. The two listing queries ask for the columns in one fixed
 * order and read them back by index into new VideoItem objects, so the column list and the setter
 * calls must change together. Deletion keys on the table's own id column, while update and the
 * existence check match on video_id.
 */
package com.pelberen.saymanlikmudur.myapplication;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class veritabani extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "deneme";
    private static final String TABLE_Video = "video";


    public veritabani(Context context) {
        // Schema version 1; raising this number makes the framework call onUpgrade on devices that
        // already hold the database.
        super(context, DATABASE_NAME, null, 1);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id INTEGER PRIMARY KEY is SQLite's rowid alias, so it gets a new value whenever an
        // insert leaves it out, as Veri_ekle does. video_id has no UNIQUE constraint, so the same
        // video can be stored twice.
        String CREATE_VIDEOLAR_TABLO = "CREATE TABLE " + TABLE_Video + "("
                + "id" + " INTEGER PRIMARY KEY," + "video_id" + " TEXT,"
                + "video_baslik" + " TEXT,"+ "video_aciklama" + " TEXT,"+ "video_resim" + " TEXT"
                + ")";
        db.execSQL(CREATE_VIDEOLAR_TABLO);

    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any upgrade drops every stored row and rebuilds the table empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_Video);
        onCreate(db);
    }

    //verileri veritabanına yazdıran method
    public void Veri_ekle ( VideoItem video_eki) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("video_id", video_eki.getId());
        values.put("video_baslik", video_eki.getTitle());
        values.put("video_aciklama", video_eki.getDescription());
        values.put("video_resim", video_eki.getThumbnailURL());
        // The returned row id is not read, so callers learn the new id only by listing the table
        // again.
        db.insert(TABLE_Video, null, values);
        db.close(); // Closing database connection
    }

    //verileri veritabanından silen method
    public void Veri_sil (VideoItem video_idi) {

        SQLiteDatabase db = this.getReadableDatabase();

        // Matches on the row id that the listing methods copy from column 4 into getSql_id, so the
        // item must come from one of those lists.
        db.delete(TABLE_Video, "id" + "=" +video_idi.getSql_id(),null);
        db.close(); // Closing database connection
    }

    //verileri veritabanında güncelleyen method
    public void Veri_degis (VideoItem video_idi) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The rows holding the item's video id get its title, description and thumbnail.
        values.put("video_baslik", video_idi.getTitle());
        values.put("video_aciklama", video_idi.getDescription());
        values.put("video_resim", video_idi.getThumbnailURL());
        // video_id is passed as a bound argument, and every row with that id gets the new values.
        db.update(TABLE_Video,values,"video_id" + "=?",new String[]{video_idi.getId()});
        db.close(); // Closing database connection
    }


    //tüm verileri listeleyen method
    public List<VideoItem> veri_tabani_sonuclari_tum_videolar() {
        List<VideoItem> videolar = new ArrayList<VideoItem>();
        VideoItem sonuc;

        SQLiteDatabase db = this.getWritableDatabase();
        // Column order here sets the indexes 0 to 4 read below. ORDER BY RANDOM() gives a
        // different order on each call, so positions are not stable between loads.
        Cursor cursor = db.query(TABLE_Video, new String[]{"video_id","video_baslik","video_aciklama","video_resim","id"}, null, null, null, null, "RANDOM()");
        while(cursor.moveToNext())
        {
            sonuc = new VideoItem();
            sonuc.setId(cursor.getString(0));
            sonuc.setTitle(cursor.getString(1));
            sonuc.setDescription(cursor.getString(2));
            sonuc.setThumbnailURL(cursor.getString(3));
            sonuc.setSql_id(cursor.getString(4));
            videolar.add(sonuc);
        }
        cursor.close();
        return videolar;

    }

    //başlıkta veya açıklamada kelimeyi arayan method
    public List<VideoItem> veri_tabani_ara(String keyvord) {
        List<VideoItem> videolar = new ArrayList<VideoItem>();
        VideoItem sonuc;

        SQLiteDatabase db = this.getWritableDatabase();
        // The keyword is bound, so its text is not parsed as SQL, but any % or _ in it still acts
        // as a wildcard. For example, "cat" matches a title "Concatenate". An empty keyword
        // becomes "%%" and matches every row whose title or description is not null.
        Cursor cursor = db.query(TABLE_Video, new String[]{"video_id","video_baslik","video_aciklama","video_resim","id"}, "video_baslik LIKE ?"+" or video_aciklama LIKE ?", new String[]{"%" + keyvord + "%", "%" + keyvord + "%"}, null, null, "RANDOM()");
        while(cursor.moveToNext())
        {
            sonuc = new VideoItem();
            sonuc.setId(cursor.getString(0));
            sonuc.setTitle(cursor.getString(1));
            sonuc.setDescription(cursor.getString(2));
            sonuc.setThumbnailURL(cursor.getString(3));
            sonuc.setSql_id(cursor.getString(4));
            videolar.add(sonuc);
        }
        cursor.close();
        return videolar;
    }

    public boolean veri_tabani_varmı_ara(String keyvord)

    {
        SQLiteDatabase database=getWritableDatabase();
        // This is a substring test, not an exact match: a keyword "abc" finds a stored video_id
        // "xabcx".
        Cursor cursor = database.query(TABLE_Video, new String[]{"video_id","video_baslik","video_aciklama","video_resim","id"}, "video_id LIKE ?", new String[]{"%" + keyvord + "%"}, null, null, null);
        // Only the number of matching rows is used; no row is read.
        int varmi = cursor.getCount();
        cursor.close();
        if (varmi>0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
