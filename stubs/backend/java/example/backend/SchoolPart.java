/*
 * Backend stand-in (not the app's code): the app's server can't be had here, so this small server answers the
 * app's calls on this machine. This part: business-school courses, study records and system messages.
 */
package example.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The backend's business-school courses, study records and system messages (seeded from school.json). */
public final class SchoolPart extends Part {
    /** Courses a category page holds; system messages a page holds. */
    static final int COURSE_PAGE = 3, MESSAGE_PAGE = 5;

    private JSONArray classify;
    /** Courses, newest first. */
    private final List<JSONObject> courses = new ArrayList<>();
    /** Every lesson by article_id, with its course_id. */
    private final Map<String, JSONObject> lessons = new LinkedHashMap<>();
    /** Study records, latest first: {uid, article_id, course_id, type, time}. */
    private final List<JSONObject> records = new ArrayList<>();
    /** System messages, newest first. */
    private final List<JSONObject> messages = new ArrayList<>();
    /** The message ids each uid has read. */
    private final Map<String, Set<String>> read = new LinkedHashMap<>();

    @Override
    protected void load() throws Exception {
        JSONObject seed = Backend.seed("school");
        classify = seed.getJSONArray("classify");
        courses.clear();
        lessons.clear();
        records.clear();
        messages.clear();
        read.clear();
        JSONArray c = seed.getJSONArray("courses");
        for (int i = 0; i < c.length(); i++) {
            JSONObject course = c.getJSONObject(i);
            course.put("add_time", time(course.getInt("days_ago")));
            courses.add(course);
            JSONArray catalog = course.getJSONArray("catalog");
            for (int j = 0; j < catalog.length(); j++) {
                JSONArray ls = catalog.getJSONObject(j).getJSONArray("lessons");
                for (int k = 0; k < ls.length(); k++) {
                    JSONObject lesson = ls.getJSONObject(k);
                    lesson.put("course_id", course.getString("id")).put("catalog_id", catalog.getJSONObject(j).getString("id"));
                    lessons.put(lesson.getString("article_id"), lesson);
                }
            }
        }
        courses.sort((a, b) -> a.optInt("days_ago") - b.optInt("days_ago"));
        for (JSONObject record : list(seed.getJSONArray("study_records")))
            records.add(record.put("time", time(record.getInt("days_ago"))));
        for (JSONObject m : list(seed.getJSONArray("messages"))) messages.add(m.put("create_time", time(m.getInt("days_ago"))));
        messages.sort((a, b) -> a.optInt("days_ago") - b.optInt("days_ago"));
        JSONObject seen = seed.getJSONObject("read");
        for (java.util.Iterator<String> k = seen.keys(); k.hasNext(); ) {
            String uid = k.next();
            for (int i = 0; i < seen.getJSONArray(uid).length(); i++) readBy(uid).add(seen.getJSONArray(uid).getString(i));
        }
    }

    private static String time(int daysAgo) {
        return TIME.format(LocalDateTime.now().minusDays(daysAgo));
    }

    private Set<String> readBy(String uid) {
        return read.computeIfAbsent(uid, k -> new HashSet<>());
    }

    private JSONObject course(String id) {
        for (JSONObject c : courses) if (c.optString("id").equals(id)) return c;
        return null;
    }

    /** The readers a course shows: the seed's count and every user with a study record of it. */
    private int readNum(JSONObject course) {
        Set<String> uids = new HashSet<>();
        for (JSONObject r : records) if (r.optString("course_id").equals(course.optString("id"))) uids.add(r.optString("uid"));
        return course.optInt("read_num") + uids.size();
    }

    private JSONObject listItem(JSONObject c) throws Exception {
        JSONObject o = new JSONObject();
        for (String k : new String[]{"id", "tid", "title", "describe", "cover_img", "is_on", "add_time"}) o.put(k, c.getString(k));
        return o.put("read_num", String.valueOf(readNum(c)));
    }

    @Override
    protected void routes(Map<String, Handler> routes) {
        // BusinessSchoolFragment (no tid: the categories and every course, for the banner) and
        // BusinessSchoolSubFragment (tid and page: one page of that category's courses)
        routes.put("courseapi/index", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject c : courses) if (!r.has("tid") || c.optString("tid").equals(r.str("tid"))) rows.add(listItem(c));
            int size = r.has("tid") ? COURSE_PAGE : Math.max(rows.size(), 1);
            int page = Math.max(r.integer("page", 1), 1);
            JSONObject p = Backend.page(rows, page, size);
            JSONObject info = new JSONObject().put("page", page).put("count", p.getInt("page_count"))
                    .put("page_size", p.getJSONArray("list").length()).put("list", p.getJSONArray("list"));
            return Backend.reply(200, "ok", new JSONObject().put("classify", classify).put("info", info));
        });
        // BusinessSchoolDescActivity: a course's introduction and its catalog
        routes.put("courseapi/counser_detail", r -> {
            JSONObject c = course(r.str("id"));
            if (c == null) return Backend.reply(201, "课程不存在", null);
            JSONObject intro = new JSONObject().put("title", c.getString("title")).put("recommend", c.getString("recommend"))
                    .put("teacher_introduce", c.getString("teacher_introduce")).put("cover_img", c.getString("cover_img"))
                    .put("read_num", String.valueOf(readNum(c))).put("add_time", c.getString("add_time")).put("course_id", c.getString("id"));
            JSONArray catalog = new JSONArray();
            JSONArray chapters = c.getJSONArray("catalog");
            for (int i = 0; i < chapters.length(); i++) {
                JSONObject ch = chapters.getJSONObject(i);
                JSONArray content = new JSONArray();
                JSONArray ls = ch.getJSONArray("lessons");
                for (int j = 0; j < ls.length(); j++) {
                    JSONObject l = ls.getJSONObject(j);
                    content.put(new JSONObject().put("article_id", l.getString("article_id")).put("catalog_id", ch.getString("id"))
                            .put("article_name", l.getString("article_name")).put("type", l.getString("type")));
                }
                catalog.put(new JSONObject().put("id", ch.getString("id")).put("c_name", ch.getString("c_name")).put("catalog_content", content));
            }
            return Backend.reply(200, "ok", new JSONObject().put("courser_introduce", intro).put("catalog", catalog));
        });
        // the lesson screens: type 1 one picture-and-text lesson; type 2 the course's video lessons
        routes.put("courseapi/vido_list", r -> {
            JSONObject lesson = lessons.get(r.str("article_id"));
            if (lesson == null || !lesson.getString("course_id").equals(r.str("course_id")) || !lesson.getString("type").equals(r.str("type")))
                return Backend.reply(201, "课时不存在", null);
            if (r.str("type").equals("1"))
                return Backend.reply(200, "ok", new JSONObject().put("content", new JSONObject()
                        .put("article_name", lesson.getString("article_name")).put("content", lesson.getString("content"))));
            JSONObject c = course(r.str("course_id"));
            JSONArray videos = new JSONArray();
            for (JSONObject l : lessons.values())
                if (l.getString("course_id").equals(r.str("course_id")) && l.getString("type").equals("2"))
                    videos.put(new JSONObject().put("id", l.getString("article_id")).put("type", "2")
                            .put("content", l.getString("content")).put("article_name", l.getString("article_name")));
            return Backend.reply(200, "ok", new JSONObject().put("sun", String.valueOf(videos.length())).put("content", videos)
                    .put("course", new JSONObject().put("title", c.getString("title")).put("cover_img", c.getString("cover_img"))));
        });
        // each opened lesson: the latest record of a lesson goes first, once per user
        routes.put("courseapi/study_record", r -> {
            JSONObject lesson = lessons.get(r.str("id"));
            if (lesson == null || !lesson.getString("course_id").equals(r.str("course_id"))) return Backend.reply(201, "课时不存在", null);
            records.removeIf(x -> x.optString("uid").equals(r.str("uid")) && x.optString("article_id").equals(r.str("id")));
            records.add(0, new JSONObject().put("uid", r.str("uid")).put("article_id", r.str("id")).put("course_id", r.str("course_id"))
                    .put("type", lesson.getString("type")).put("time", time(0)));
            return Backend.reply(200, "ok", null);
        });
        // BusinessSchoolStudyCardActivity: my study records
        routes.put("courseapi/look_record", r -> {
            JSONArray rows = new JSONArray();
            for (JSONObject x : records) {
                if (!x.optString("uid").equals(r.str("uid"))) continue;
                JSONObject lesson = lessons.get(x.optString("article_id"));
                rows.put(new JSONObject().put("type", x.getString("type")).put("course_id", x.getString("course_id"))
                        .put("article_id", x.getString("article_id")).put("title", lesson.getString("article_name"))
                        .put("cover_img", course(x.getString("course_id")).getString("cover_img")));
            }
            return Backend.reply(200, "ok", new JSONObject().put("sum", String.valueOf(rows.length())).put("study_data", rows));
        });
        // MessageActivity: one page of the system messages, state "Y" where this user has read it
        routes.put("appspread/sys_inform", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject m : messages) {
                JSONObject o = new JSONObject();
                for (String k : new String[]{"id", "title", "subheading", "content", "create_time"}) o.put(k, m.getString(k));
                rows.add(o.put("state", readBy(r.str("uid")).contains(m.getString("id")) ? "Y" : "N"));
            }
            JSONObject p = Backend.page(rows, r.integer("page_index", 1), MESSAGE_PAGE);
            return Backend.reply(200, "ok", new JSONObject().put("page_count", p.getInt("page_count")).put("list", p.getJSONArray("list")));
        });
        routes.put("appspread/all_real_inform", r -> {
            for (JSONObject m : messages) readBy(r.str("uid")).add(m.getString("id"));
            return Backend.reply(200, "全部已读", null);
        });
        routes.put("appspread/read_sys_inform", r -> {
            for (JSONObject m : messages)
                if (m.getString("id").equals(r.str("id"))) {
                    readBy(r.str("uid")).add(r.str("id"));
                    return Backend.reply(200, "ok", null);
                }
            return Backend.reply(201, "消息不存在", null);
        });
    }

    /** Whether this uid has read that message (for the tests' look at the state). */
    public boolean hasRead(String uid, String id) {
        return readBy(uid).contains(id);
    }

    /** This uid's study records, latest first: the article ids. */
    public List<String> studied(String uid) {
        List<String> out = new ArrayList<>();
        for (JSONObject x : records) if (x.optString("uid").equals(uid)) out.add(x.optString("article_id"));
        return out;
    }
}
