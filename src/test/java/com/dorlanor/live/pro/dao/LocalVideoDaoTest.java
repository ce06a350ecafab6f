/*
 * Saves one download record through LocalVideoDao and checks that lookups by image address match
 * only that record's user and kind. The DAO is fetched from BaseDaoFactory on each call. The phone
 * number set through PhoneUtils decides which user's rows a lookup can see.
 */
package com.dorlanor.live.pro.dao;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorlanor.live.pro.bean.LocalDownloadInfo;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.xj.common_lib.widget.db.BaseDaoFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

/** The downloads table (LocalVideoDao on the common db layer): what is saved is found again, for its user and kind only. */
@RunWith(RobolectricTestRunner.class)
public class LocalVideoDaoTest {

    private static LocalVideoDao dao() {
        return BaseDaoFactory.getInstance().createDao(LocalVideoDao.class, LocalDownloadInfo.class);
    }

    @Test
    public void aSavedDownloadIsFoundForItsUserAndKindOnly() {
        PhoneUtils.setPhoneNum("13800138000");
        // Reset after the phone number is set, so DAOs created from here on come fresh from the
        // factory.
        BaseDaoFactory.reset();
        LocalDownloadInfo picture = new LocalDownloadInfo();
        picture.user_phone_num = "13800138000";
        picture.fileName = "20261217_080000.jpg";
        picture.fileUrl = "/sdcard/Dorlanor/20261217_080000.jpg";
        picture.fileImageUrl = "http://127.0.0.1:18080/media/a4.jpg";
        // The value field sets the record's kind: with this value the address is found as a
        // snapshot and not as a video.
        picture.value = "3";
        picture.dbId = UUID.randomUUID().toString();
        dao().save(picture);

        assertTrue(dao().hasSnapshot("http://127.0.0.1:18080/media/a4.jpg"));
        assertFalse(dao().hasVideo("http://127.0.0.1:18080/media/a4.jpg"));
        // A different address finds nothing, so the match is on the exact image address.
        assertFalse(dao().hasSnapshot("http://127.0.0.1:18080/media/a5.jpg"));
        // Switching the current user hides the same stored record from the lookup.
        PhoneUtils.setPhoneNum("13900139000");
        assertFalse(dao().hasSnapshot("http://127.0.0.1:18080/media/a4.jpg"));
    }
}
