/*
 * Checks the message list opened from the home screen. It covers the first page and the
 * loaded-more page, the unread mark on each row, opening one message, and marking all as read. The
 * read state is confirmed in the backend's SchoolPart for user 1.
 */
package com.belviro.zhongjiang.linghuilv.demo.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belviro.zhongjiang.linghuilv.demo.AppTest;
import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.activity.MessageActivity;
import com.belviro.zhongjiang.linghuilv.demo.activity.MessageDetailsActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import example.backend.Backend;
import example.backend.SchoolPart;

public class MessageTest extends AppTest {
    @Test
    public void messagesPageOpenOneAndMarkAllRead() {
        MessageActivity messages = fromHome("13800000001", R.id.home_messages, MessageActivity.class);
        RecyclerView list = messages.findViewById(R.id.recyclerView);
        // The first page holds five messages, and loading more brings the total to seven.
        await(() -> list.getAdapter().getItemCount() == 5);
        View first = row(list, 0);
        assertEquals("系统升级通知", text(first, R.id.tv_title));
        // cv_new is the unread mark, visible while a message has not been read.
        assertEquals(View.VISIBLE, first.findViewById(R.id.cv_new).getVisibility());
        SmartRefreshLayout more = messages.findViewById(R.id.smartRefreshLayout);
        assertTrue(more.autoLoadMore());
        // The second page is the last, so a further autoLoadMore starts nothing.
        await(() -> list.getAdapter().getItemCount() == 7);
        assertEquals(View.GONE, row(list, 6).findViewById(R.id.cv_new).getVisibility()); // read before
        assertFalse(more.autoLoadMore());

        // Opening the second message marks only that one read on the server. The first stays
        // unread, which the assertion after it checks.
        row(list, 1).performClick();
        MessageDetailsActivity details = next(messages, MessageDetailsActivity.class);
        assertEquals("上月交易分润已发放至钱包，请注意查收。", text(details, R.id.tv_content));
        SchoolPart school = Backend.part(SchoolPart.class);
        await(() -> school.hasRead("1", "2"));
        assertFalse(school.hasRead("1", "1"));

        // The all-read button marks the rest, including the first message, and the list hides row
        // 0's mark again.
        messages.findViewById(R.id.tv_all_read).performClick();
        await(() -> school.hasRead("1", "1"));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.cv_new).getVisibility());
    }
}
