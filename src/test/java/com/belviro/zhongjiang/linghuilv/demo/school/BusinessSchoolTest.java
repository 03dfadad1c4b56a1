/*
 * Drives the business school tab through the running app: logging in, browsing course categories,
 * the banner and the paged course list, then opening a course's introduction and catalog and
 * reading its picture and video lessons. schoolTab logs in and waits for the category pager. It
 * also keeps the main activity in main, which later calls to next use as the screen that started
 * the course or study card page. courses reaches into the first category's fragment and waits for
 * its first page. Lessons opened here end up as study records in the backend's SchoolPart, which
 * the tests read back to check their order.
 */
package com.belviro.zhongjiang.linghuilv.demo.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belviro.zhongjiang.linghuilv.demo.AppTest;
import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.activity.BusinessSchoolDescActivity;
import com.belviro.zhongjiang.linghuilv.demo.activity.BusinessSchoolDescPictureActivity;
import com.belviro.zhongjiang.linghuilv.demo.activity.BusinessSchoolDescVideoActivity;
import com.belviro.zhongjiang.linghuilv.demo.activity.BusinessSchoolStudyCardActivity;
import com.belviro.zhongjiang.linghuilv.demo.main.NewmainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.util.Arrays;

import example.backend.Backend;
import example.backend.SchoolPart;

public class BusinessSchoolTest extends AppTest {
    /**
     * Set by schoolTab, so schoolTab must run before any next(main, ...) call. It is the parent
     * activity used to check which screen was started next.
     */
    NewmainActivity main;

    /** The school tab of the main screen, loaded, for the user with this mobile. */
    View schoolTab(String mobile) {
        // Every user here shares the password, so only the mobile picks the account, and the
        // account decides which study records exist.
        main = login(mobile, "abc123");
        // Index 2 is the third tab of the main pager, the school one.
        View school = tab(main, 2);
        ViewPager tabs = school.findViewById(R.id.viewpager);
        // The pager gets its adapter only after the categories load, so a non-null adapter means
        // the tab is ready.
        await(() -> tabs.getAdapter() != null);
        return school;
    }

    /** The course list of the first category, once loaded. */
    static RecyclerView courses(View tab) {
        ViewPager pager = tab.findViewById(R.id.viewpager);
        // getItem(0) gives the first category's fragment. Its view must already exist, which holds
        // only once the pager has laid that page out.
        Fragment first = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        RecyclerView list = first.getView().findViewById(R.id.recyclerView);
        // An empty list means the first page of courses has not arrived yet.
        await(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void browseCoursesByCategoryWithBannerAndLoadMore() {
        View tab = schoolTab("13800000001");
        ViewPager pager = tab.findViewById(R.id.viewpager);
        // Page titles are category names; this checks the third one.
        assertEquals("产品知识", pager.getAdapter().getPageTitle(2));
        // The banner view wraps its own ViewPager as its first child.
        ViewPager banner = (ViewPager) ((ViewGroup) tab.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount()); // the courses marked for the banner
        RecyclerView list = courses(tab);
        // The first page holds three courses. One autoLoadMore call adds the single remaining
        // course, making four.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("服务商入门第一课", text(row(list, 0), R.id.tv_title));
        SmartRefreshLayout more = (SmartRefreshLayout) list.getParent();
        // autoLoadMore returns true here because a load was started.
        assertTrue(more.autoLoadMore());
        await(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("商城下单说明", text(row(list, 3), R.id.tv_title));
        assertFalse(more.autoLoadMore()); // the last page came
    }

    @Test
    public void courseIntroductionCatalogAndLessonsAreRecorded() {
        View tab = schoolTab("13800000001");
        ViewPager banner = (ViewPager) ((ViewGroup) tab.findViewById(R.id.banner)).getChildAt(0);
        // Fetching the first row makes sure the list has loaded before the banner is clicked.
        row(courses(tab), 0);
        // The first banner page opens the same course as the first list row, which the title check
        // below confirms.
        banner.getChildAt(0).performClick();
        BusinessSchoolDescActivity course = next(main, BusinessSchoolDescActivity.class);
        // The teacher view appears only once the course detail has loaded.
        await(() -> course.findViewById(R.id.tv_teacher_introduce) != null);
        assertEquals("服务商入门第一课", text(course, R.id.tv_title));
        assertEquals("120人学过", text(course, R.id.tv_read_num));
        ViewPager pages = course.findViewById(R.id.viewpager);
        // Page 1 of the course pager is the catalog fragment, and its list holds the chapters.
        RecyclerView catalog = ((androidx.fragment.app.FragmentPagerAdapter) pages.getAdapter()).getItem(1).getView().findViewById(R.id.recyclerView);
        View chapter = row(catalog, 0);
        assertEquals("第一章 平台介绍", text(chapter, R.id.tv_c_name));
        // Clicking the chapter header expands it, which shows the nested list of its lessons.
        chapter.findViewById(R.id.all_layout).performClick();
        RecyclerView lessons = chapter.findViewById(R.id.recyclerView);
        assertEquals("图文", text(row(lessons, 0), R.id.tv_type_name));
        // A picture lesson opens the picture screen, which fills its WebView from HTML data rather
        // than from a URL.
        row(lessons, 0).performClick();
        BusinessSchoolDescPictureActivity picture = next(course, BusinessSchoolDescPictureActivity.class);
        await(() -> text(picture, R.id.tv_title).length() > 0);
        assertEquals("平台是什么", text(picture, R.id.tv_title));
        WebView web = picture.findViewById(R.id.webView);
        // The shadow records the last loadDataWithBaseURL call, so the lesson body can be checked
        // as text.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("平台为服务商提供终端"));

        // The second lesson is a video. Its screen sums up the chapter's lessons, here two.
        row(lessons, 1).performClick();
        BusinessSchoolDescVideoActivity video = next(course, BusinessSchoolDescVideoActivity.class);
        await(() -> text(video, R.id.tv_sum).length() > 0);
        assertEquals("共2个课时", text(video, R.id.tv_sum));
        // The leading spaces come from the screen's own title formatting and must stay in the
        // expected text.
        assertEquals("    收益从哪里来", text(video, R.id.tx_video_title));
        RecyclerView strip = video.findViewById(R.id.recyclerView);
        // Picking another lesson in the strip swaps the title in place, without starting a new
        // activity.
        row(strip, 1).performClick();
        assertEquals("    第一台终端", text(video, R.id.tx_video_title));
        SchoolPart school = Backend.part(SchoolPart.class);
        // Study records are sent in the background, so the test waits for both before checking
        // their order.
        await(() -> school.studied("1").size() == 2);
        assertEquals(Arrays.asList("102", "101"), school.studied("1"));
    }

    @Test
    public void studyRecordsReopenALesson() {
        // The second user already has one study record.
        View tab = schoolTab("13800000002");
        // The study card icon on the tab opens the list of records.
        tab.findViewById(R.id.iv_study_card).performClick();
        BusinessSchoolStudyCardActivity card = next(main, BusinessSchoolStudyCardActivity.class);
        await(() -> text(card, R.id.tv_number).length() > 0);
        // The count header shows the total number of records.
        assertEquals("全部1个", text(card, R.id.tv_number));
        View record = row((RecyclerView) card.findViewById(R.id.recyclerView), 0);
        assertEquals("实名认证步骤", text(record, R.id.tv_title));
        // A record reopens its lesson directly in the picture screen, started from the card screen
        // rather than from a course.
        record.performClick();
        BusinessSchoolDescPictureActivity picture = next(card, BusinessSchoolDescPictureActivity.class);
        await(() -> text(picture, R.id.tv_title).length() > 0);
        assertEquals("实名认证步骤", text(picture, R.id.tv_title));
    }
}
