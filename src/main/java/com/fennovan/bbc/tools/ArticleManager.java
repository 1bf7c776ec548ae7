/*
 * A singleton facade over the SuperDataMan server loads and the data managers, plus an in-memory
 * map of practice answers. Server calls return at once and deliver their parsed list to the
 * callback on the main thread, or null when the load failed. The favourite calls read the SQLite
 * table synchronously on the caller's thread.
 */
package com.fennovan.bbc.tools;

import com.google.gson.reflect.TypeToken;
import com.tormevex.baike.BaikeHSQLDataMan;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.http.SuperDataMan.Callback;
import com.tormevex.ebase.basic.TataDataMan;
import com.tormevex.ebase.data.Radio;
import com.tormevex.ebase.data.RadioDataMan;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.readfollow.FollowRead;
import com.tormevex.readfollow.FollowReadDataMan;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's content: radios, menus, courses, follow-reads and hotwords from the content server,
 * the favourites, and the practice answers typed while the app runs.
 */
public class ArticleManager {
    /**
     * Created lazily under the class lock by getInstance; the answers it holds last only as long
     * as the process.
     */
    private static ArticleManager instance;
    private final Map<String, String> answers = new HashMap<String, String>();

    public static synchronized ArticleManager getInstance() {
        if (instance == null) {
            instance = new ArticleManager();
        }
        return instance;
    }

    /**
     * A loaded list also becomes the cache that the radio list shows on its next start.
     */
    public void loadRadioList(final Callback<List<Radio>> callback) {
        SuperDataMan.load("/radios", RadioDataMan.RADIO_LIST, new Callback<List<Radio>>() {
            @Override
            public void onResult(List<Radio> radios) {
                // A failed load gives null, which leaves the previous cache in place; the callback
                // still receives the null.
                if (radios != null) {
                    RadioDataMan.getDataMan().saveIndexCache(radios);
                }
                callback.onResult(radios);
            }
        });
    }

    /**
     * The menus of a type (a radio's code).
     */
    public void loadArticles(String type, Callback<List<TataActicle>> callback) {
        // The type is URL-encoded so a code with spaces or & stays one query value; for example,
        // "bbc news" becomes "bbc+news".
        SuperDataMan.load("/menus?type=" + SuperDataMan.encode(type), TataDataMan.ACTICLE_LIST, callback);
    }

    /**
     * The courses of a category.
     */
    public void listCourses(String type, Callback<List<TataActicle>> callback) {
        SuperDataMan.load("/courses?type=" + SuperDataMan.encode(type), TataDataMan.ACTICLE_LIST, callback);
    }

    /**
     * One page of the menus whose title holds the keyword; page 0 is the first.
     */
    public void searchMenus(String keyword, int page, Callback<List<TataActicle>> callback) {
        // Example: keyword "six minute" with page 2 requests /menus?keyword=six+minute&page=2.
        SuperDataMan.load("/menus?keyword=" + SuperDataMan.encode(keyword) + "&page=" + page,
                TataDataMan.ACTICLE_LIST, callback);
    }

    public void listHotwords(Callback<List<Hotword>> callback) {
        // The anonymous TypeToken keeps the element type Hotword, which a plain List.class would
        // lose, so Gson builds Hotword objects.
        SuperDataMan.load("/hotwords", new TypeToken<List<Hotword>>() {
        }.getType(), callback);
    }

    /**
     * The follow-reads of a code: the same list as FollowReadDataMan.listFollowReads.
     */
    public void listCatalog(String code, String source, Callback<List<FollowRead>> callback) {
        FollowReadDataMan.getDataMan().listFollowReads(code, source, callback);
    }

    /**
     * Makes the same call as listCatalog, with fromId in place of the code.
     */
    public void fetchFollowReads(String fromId, String source, Callback<List<FollowRead>> callback) {
        FollowReadDataMan.getDataMan().listFollowReads(fromId, source, callback);
    }

    public boolean isFavored(String id) {
        // An id that is null or not a whole decimal number makes Long.valueOf throw
        // NumberFormatException.
        return BaikeHSQLDataMan.getDbDataManager().isExistFavoriteActicle(Long.valueOf(id));
    }

    /**
     * The favourites.
     */
    public List<TataActicle> getArticles() {
        return BaikeHSQLDataMan.getDbDataManager().listFavorites();
    }

    /**
     * The answer typed in blank index of a practice sentence, or null.
     */
    public String getAnswer(String questionId, int index) {
        // Keys join the id and the blank index; for example, question "q7" blank 2 is stored under
        // "q7:2". A blank never set returns null.
        return answers.get(questionId + ":" + index);
    }

    public void setAnswer(String questionId, int index, String answer) {
        // A second answer for the same blank replaces the first.
        answers.put(questionId + ":" + index, answer);
    }
}
