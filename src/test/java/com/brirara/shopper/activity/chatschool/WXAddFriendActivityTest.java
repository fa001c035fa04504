package com.brirara.shopper.activity.chatschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Adding a friend (WXAddFriendActivity from the Chat tab) by phone number and from the address book. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WXAddFriendActivityTest {

    @Test
    public void findsAUserByPhoneAndSendsARequestWithAMessage() throws Exception {
        AppRun run = AppRun.toMain();
        run.login("13800000003");
        run.tab(1);
        run.click(R.id.fri_plus);
        run.click(R.id.plus_tel);
        run.waitFor(WXAddFriendActivity.class);
        run.click(R.id.rl_telsearch);
        // an empty field and a number too short are refused
        run.search(R.id.search_title_cet, "");
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
        run.search(R.id.search_title_cet, "1380000000");
        assertEquals("请输入正确的手机号!", ShadowToast.getTextOfLatestToast());
        // 赵老师 checks new friends: the request waits for her
        run.search(R.id.search_title_cet, "13800000004");
        run.waitFor(AddFriendActivity.class);
        run.settle();
        run.waitForTexts("赵老师", "好班昵称: 赵老师", "加为好友");
        run.screenshot("j25-add-friend");
        run.click(R.id.add_friend);
        run.waitFor(UserMarkEditActivity.class);
        run.type(R.id.edittext, "我是王小明");
        run.click(R.id.btn_save);
        run.waitUntil("the request sent", () -> "验证信息已发送".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertFalse(friends("10003").contains("10004"));
        // she agrees (on her phone): the request was there
        assertEquals("200", JSON.parseObject(AppRun.post("/im/Friend/Agree", "userId=10004&friendUserId=10003")).getString("code"));
        assertTrue(friends("10003").contains("10004"));
    }

    @Test
    public void addsSomeoneFromTheAddressBook() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        AppRun run = AppRun.toMain();
        run.login("13800000003");
        run.tab(1);
        run.click(R.id.rl_find_friend);
        run.waitFor(WXAddFriendActivity.class);
        run.click(R.id.rl_telphone);
        run.waitFor(TelPhoneActivity.class);
        run.settle();
        // the numbers of the phone's contacts that have an account; a friend already is marked
        run.waitForTexts("张老师", "已添加", "李妈妈", "邀请");
        assertFalse(run.texts().contains("陌生人"));
        run.tap("邀请");
        run.waitFor(UserMarkEditActivity.class);
        run.click(R.id.btn_save);
        run.waitUntil("李妈妈 a friend at the stand-in", () -> friends("10003").contains("10002"));
    }

    /** The phone's address book: two people with accounts (numbers as people type them) and one without. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {"张老师", "138 0000 0001"});
            cursor.addRow(new Object[] {"李妈妈", "+8613800000002"});
            cursor.addRow(new Object[] {"陌生人", "13900000009"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static String friends(String userId) {
        return AppRun.backend("/im/Friend/List?userId=" + userId);
    }
}
