/*
 * Static entry points that open shared screens: a follow-read detail, the wordbook and a target's
 * comments. The wordbook and comment lists both end in showList. It builds a plain AlertDialog
 * with a close button that shows either the lines or, when there are none, a text saying why.
 */
package com.tormevex.ebase.basic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.rwordbook.WordBookSQLDataMan;
import com.fennovan.bbc.tools.CourseListenDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Screens that several parts of the app open.
 */
public class GlobalHelper {

    /**
     * The follow-read lists of a target, such as a listen article.
     */
    public static void openFollowByTarget(String id, String type, Activity context) {
        // Only id reaches the detail screen; type is not passed on.
        CourseListenDetailActivity.launch(context, id, "跟读");
    }

    public static void openWordbook(Context context) {
        // Reads the whole table on the calling thread before the dialog opens.
        List<String> words = WordBookSQLDataMan.getDbDataManager().listWords();
        showList(context, "单词本", words, "单词本里还没有单词");
    }

    /**
     * Loads the comments of a target from the content server and lists them.
     */
    public static void openComment(String id, String type, final Context context) {
        // Both values are encoded before they go into the query string.
        SuperDataMan.load("/comments?targetId=" + SuperDataMan.encode(id) + "&type=" + SuperDataMan.encode(type),
                new TypeToken<List<Map<String, Object>>>() {
                }.getType(),
                new SuperDataMan.Callback<List<Map<String, Object>>>() {
                    @Override
                    public void onResult(List<Map<String, Object>> comments) {
                        List<String> lines = new ArrayList<String>();
                        // A null result means the load failed, and an empty list means there are
                        // no comments. Both give no lines, so the empty text below tells them
                        // apart.
                        if (comments != null) {
                            for (Map<String, Object> comment : comments) {
                                lines.add(comment.get("nickname") + "：" + comment.get("content"));
                            }
                        }
                        showList(context, "评论", lines, comments == null ? "评论加载失败" : "暂无评论");
                    }
                });
    }

    private static void showList(Context context, String title, List<String> lines, String emptyText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setPositiveButton("关闭", null);
        // An AlertDialog shows a message or a list, not both, so exactly one is set.
        if (lines.isEmpty()) {
            builder.setMessage(emptyText);
        } else {
            // There is no item listener, so tapping a row only dismisses the dialog.
            builder.setItems(lines.toArray(new String[0]), null);
        }
        builder.show();
    }
}
