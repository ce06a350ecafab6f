/*
 * Exercises the DAO layer on a database tied to the current phone number. Before each test the
 * number is set and BaseDaoFactory is reset, and createDao then opens a database file named after
 * that number. PictureDao rows carry an account, and its love and voice-capture queries see only
 * the current account's rows. where(...) builds parameterised update, delete and find calls.
 * TfVideoDao tells downloaded clips from pictures by the value field. tableExists reads the
 * database file directly.
 */
package com.xj.common_lib.widget.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xj.common_lib.widget.Utils.PhoneUtils;
import com.xj.common_lib.widget.bean.PictureInfo;
import com.xj.common_lib.widget.dao.LocalTfDownInfo;
import com.xj.common_lib.widget.dao.PictureDao;
import com.xj.common_lib.widget.dao.TfVideoDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The album's and the TF card's local records: BaseDaoFactory, BaseDao and the two Daos the screens use. */
@RunWith(RobolectricTestRunner.class)
public class BaseDaoTest {

    @Before
    public void freshDatabase() {
        // The database file name is built from this number, as tableExists shows, so the number
        // has to be set before the factory opens anything.
        PhoneUtils.setPhoneNum("13800138000");
        BaseDaoFactory.reset();
    }

    @Test
    public void pictureDaoCreatesItsTableAndKeepsEachAccountsRecords() {
        PictureDao dao = BaseDaoFactory.getInstance().createDao(PictureDao.class, PictureInfo.class);
        assertTrue(tableExists("tb_picture"));

        PictureInfo loved = picture("a'1", "13800138000");   // a quote in a value: values go as parameters
        loved.love = "1";
        dao.insert(loved);
        PictureInfo voice = picture("v1", "13800138000");
        voice.voice_capture = "7";
        dao.insert(voice);
        PictureInfo other = picture("a2", "13900000000");    // another account's record on this phone
        other.love = "1";
        dao.insert(other);

        // a2 is loved but belongs to another account, so hasLoved returns false for it.
        assertTrue(dao.hasLoved("a'1"));
        assertFalse(dao.hasLoved("a2"));
        // Of the two loved rows, only the current account's row is returned.
        assertEquals(1, dao.findLoved().size());
        assertEquals(1, dao.countVoiceCapture());

        loved.love = "0";
        // update returns the number of changed rows, and exactly one row has dataId a'1.
        assertEquals(1, dao.where("dataId=?", "a'1").update(loved));
        assertFalse(dao.hasLoved("a'1"));
        // Deleting the only voice-capture row leaves hasVoiceCapture false.
        assertEquals(1, dao.where("dataId=?", "v1").delete());
        assertFalse(dao.hasVoiceCapture());
        // Only a'1 remains for this account, because v1 was deleted and a2 belongs to the other
        // account.
        List<PictureInfo> left = dao.where("account=?", "13800138000").find();
        assertEquals(1, left.size());
        assertEquals("a'1", left.get(0).dataId);
    }

    @Test
    public void tfVideoDaoTellsDownloadedPicturesFromVideos() {
        TfVideoDao dao = BaseDaoFactory.getInstance().createDao(TfVideoDao.class, LocalTfDownInfo.class);
        LocalTfDownInfo clip = new LocalTfDownInfo();
        clip.fileName = "2026_1217_182100_F.ts";
        // value stores the type constant as a string, and the download queries tell clips from
        // pictures by it.
        clip.value = String.valueOf(LocalTfDownInfo.VALUE_VIDEO);
        dao.insert(clip);
        LocalTfDownInfo photo = new LocalTfDownInfo();
        photo.fileName = "2026_1217_182100_F.jpg";
        photo.fileImageUrl = "/mnt/extsd/Picture/2026_1217_182100_F.jpg";
        photo.value = String.valueOf(LocalTfDownInfo.VALUE_IMAGE);
        dao.insert(photo);

        assertTrue(dao.isVideoDownloaded("2026_1217_182100_F.ts"));
        // The .jpg row is stored as an image, so it does not count as a downloaded video.
        assertFalse(dao.isVideoDownloaded("2026_1217_182100_F.jpg"));
        assertTrue(dao.isPicDownloaded("2026_1217_182100_F.jpg"));
        assertTrue(dao.hasImageUrl("/mnt/extsd/Picture/2026_1217_182100_F.jpg"));
        assertEquals(1, dao.findPictures().size());
        assertEquals(1, dao.findVideos().size());
    }

    private static PictureInfo picture(String dataId, String account) {
        PictureInfo info = new PictureInfo();
        info.dataId = dataId;
        info.account = account;
        info.fileUrl = "http://127.0.0.1:18080/media/" + dataId + ".jpg";
        return info;
    }

    private static boolean tableExists(String table) {
        // The file sits under the external cache folder and is named after the current phone
        // number. The table is seen only if createDao created it in that file.
        java.io.File file = new java.io.File(com.xj.common_lib.widget.application.BaseApplication.getAppContext()
                .getExternalCacheDir(), "Dorlanor/" + PhoneUtils.getPhoneNum() + "_xiaojing.db");
        // The database is opened read-only, so this check cannot change it. The finally block
        // closes it even when the query throws.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{table})) {
            // moveToFirst is true only when sqlite_master holds a table row with that name.
            return cursor.moveToFirst();
        } finally {
            db.close();
        }
    }
}
