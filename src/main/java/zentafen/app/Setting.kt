/*
 * Wraps two SharedPreferences files: "pinpin_save" holds typed key-value settings written through
 * one shared editor, and "search_history" holds search keywords as one comma-joined string. Each
 * save or clear call puts its change and commits it at once, so a later load sees it.
 */
package zentafen.app

import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences

object Setting {
    /**
     * Created on first use of Setting, so BaseApplication.mInstance must be set by then or the !!
     * throws.
     */
    private val mSharedPreferences: SharedPreferences = BaseApplication.mInstance!!.getSharedPreferences("pinpin_save",
        MODE_PRIVATE)
    /**
     * One editor is reused by every typed save and clear; the null checks below re-create it if it
     * is null.
     */
    private var  mEditor: SharedPreferences.Editor? = mSharedPreferences.edit()

    //历史记录
    fun save(keyword: String) {
        val mShared = BaseApplication.mInstance!!.getSharedPreferences("search_history", MODE_PRIVATE)
        val mHistroy = mShared.getString("history", "")
        // The history always ends with a comma, e.g. "a,b," plus "c" builds "a,b,c,".
        val mBuilder = mHistroy?.let { StringBuilder(it) }!!.append("$keyword,")
        // A keyword already in the history is not stored again.
        if (!(",$mHistroy").contains(",$keyword,")) {
            val editor = mShared.edit()
            editor.putString("history", mBuilder.toString())
            editor.commit()
        }
    }
    //历史记录
    fun getHistoryList() :List<String>{
        val mShared = BaseApplication.mInstance!!.getSharedPreferences("search_history", MODE_PRIVATE)
        var mHistroy = mShared.getString("history", "")
        // An empty history splits to a single empty string, so the returned list is never empty.
        var mList = mHistroy!!.split(",")
        var tHistoryNum = 15
        // New keywords are appended at the end, so this keeps the 15 newest entries, counting the
        // trailing empty string, and stores the trimmed history back.
        if(mList.size > tHistoryNum){
            // E.g. 16 keywords give 17 parts; keeping the last 15 drops the two oldest, and
            // joining keeps the trailing comma because the last part is empty.
            mList = mList.subList(mList.size - tHistoryNum, mList.size)
            mShared.edit().putString("history", mList.joinToString(",")).commit()
        }
        return mList
    }
    //清除历史记录
    fun cleanHistory() {
        // Clears only the search history file; typed settings in "pinpin_save" stay.
        val sp = BaseApplication.mInstance!!.getSharedPreferences("search_history", MODE_PRIVATE)
        val editor = sp.edit()
        editor.clear()
        editor.commit()
    }
    //保存字符串
    fun saveString(key: String, value: String) {
        if (mEditor == null) {
            mEditor = mSharedPreferences.edit()
        }
        mEditor!!.putString(key, value)
        // commit writes synchronously; its boolean result is not checked.
        mEditor!!.commit()
    }
    //保存int类型数据
    fun saveInt(key: String, value: Int) {
        if (mEditor == null) {
            mEditor = mSharedPreferences.edit()
        }
        mEditor!!.putInt(key, value)
        mEditor!!.commit()
    }
    //保存boolean类型数据
    fun saveBoolean(key: String, value: Boolean) {
        if (mEditor == null) {
            mEditor = mSharedPreferences.edit()
        }
        mEditor!!.putBoolean(key, value)
        mEditor!!.commit()
    }
    //保存float类型数据
    fun saveFloat(key: String, value: Float) {
        if (mEditor == null) {
            mEditor = mSharedPreferences.edit()
        }
        mEditor!!.putFloat(key, value)
        mEditor!!.commit()
    }

    /**
     * 清除指定的数据
     */
    fun clear1(key: String) {
        if (mEditor == null) {
            mEditor = mSharedPreferences.edit()
        }
        mEditor!!.remove(key)
        mEditor!!.commit()
    }

    /**
     * 清除全部数据
     */
    fun clear() {
        if (mEditor == null) {
            mEditor = mSharedPreferences.edit()
        }
        // Empties every key in "pinpin_save" but leaves the search history.
        mEditor!!.clear()
        mEditor!!.commit()
    }

    fun loadString(key: String): String {
        // Coordinates read as "0.0" when absent; any other missing key reads as an empty string.
        if (key.equals("longitude") || key.equals("latitude"))
            return mSharedPreferences.getString(key, "0.0").toString()
        return mSharedPreferences.getString(key, "").toString()
    }

    fun loadInt(key: String): Int {
        // A missing key yields -1, as in loadFloat and loadLong.
        return mSharedPreferences.getInt(key, -1)
    }

    fun loadBoolean(key: String): Boolean {
        // A missing key yields false.
        return mSharedPreferences.getBoolean(key, false)
    }

    fun loadFloat(key: String): Float {
        return mSharedPreferences.getFloat(key, -1f)
    }


    fun saveLong(key: String, value: Long) {
        if (Setting.mEditor == null) {
            Setting.mEditor = mSharedPreferences.edit()
        }
        Setting.mEditor!!.putLong(key, value)
        Setting.mEditor!!.commit()
    }

    fun loadLong(key: String): Long {
        return mSharedPreferences.getLong(key, -1)
    }

}
