/*
 * Persists app settings and small bits of state on Android, giving each key its own private
 * SharedPreferences file whose name is the key itself. Most named accessors pass a fixed key to
 * the generic string set and get. Int values are stored as decimal text and parsed back. Booleans
 * have their own typed overloads, and the single long entry has its own pair of methods. Writes go
 * through commit, so they are on disk when set returns. With a null Context, set does nothing and
 * get returns the caller's default.
 */
package org.velreren.android.corejar.factory;

import android.content.Context;
import android.content.SharedPreferences;

import org.velreren.android.corejar.utils.StringUtils;

/**
 * @Description: sharedPreference工厂.
 */

public class SharedPreferencesFactory {

    public static final String DEFAULT_VALUE_VERSION_UPGRADE = "3.0";
    /**
     * 版本更新
     */
    public static final String KEY_VERSION_UPGRADE = "KEY_VERSION_UPGRADE";
    /**
     * 产品激活
     */
    public static final String KEY_ACTIVATED_PRODUCTION = "KEY_ACTIVATED_PRODUCTION";
    /**
     * Like the other "1" VALUE_ constants, this is the text stored under the key just above it;
     * the named setters accept any string, so stored values are not limited to it.
     */
    public static final String VALUE_ACTIVATED_PRODUCTION = "1";

    // 设备类型
    public static final String KEY_DEVICE_TYPE = "KEY_DEVICE_TYPE";
    /**
     * Fallback that setDeviceType stores when it is handed an empty value.
     */
    public static final String VALUE_DEVICE_TYPE = "2";
    
    //已下载
    public static final String DOWNLOAD_COUNT = "DOWNLOAD_COUNT";

    /**
     * 帮助
     */
    public static final String KEY_HELP = "KEY_HELP";
    public static final String VALUE_HELP = "1";

    /**
     * 创建快捷
     */
    public static final String KEY_CREATE_SHORT = "DIALOG_CREATE_SHORT";
    public static final String VALUE_CREATE_SHORT = "1";
    /**
     * 是否已提醒过
     */
    public static final String KEY_ALREADY_REMIND = "KEY_ALREADY_REMIND";
    public static final String VALUE_ALREADY_REMIND = "1";

    /**
     * 播放跳过片头片尾
     */
    public static final String KEY_SETTING_SKIP = "KEY_SETTING_SKIP";
    public static final String VALUE_SETTING_SKIP = "1";


    public static final String KEY_PLAY_HAS_SKIP = "KEY_PLAY_HAS_SKIP";
    public static final String VALUE_PLAY_HAS_SKIP = "1";
    /************************************************************************/
    /* 为提醒次数记录 */
    /************************************************************************/
    public static final String KEY_SETTING_REMIND = "KEY_SETTING_REMIND";
    /**
     * Candidate values for KEY_SETTING_REMIND; setSettingRemind writes whatever string it gets, so
     * reads may return text other than "0" to "3".
     */
    public static final String VALUE_INIT_REMIND = "0";
    public static final String VALUE_SETTING_REMIND_EACH = "1";
    public static final String VALUE_SETTING_REMIND_ONCE = "2";
    public static final String VALUE_SETTING_REMIND_NEVER = "3";

    /**
     * 非wifi下提示和日志全都允许
     */
    public static final String KEY_SETTING_ALLOW = "KEY_SETTING_ALLOW";
    public static final String VALUE_SETTING_ALLOW = "1";

    /**
     * Both push entries hold integers as decimal text, read back through getPushMsgId and
     * getPushMsgServerOpenType.
     */
    public static final String PUSH_MSG_ID = "PUSH_MSG_ID";
    public static final String PUSH_MSG_SERVER_OPEN_TYPE = "PUSH_MSG_SERVER_OPEN_TYPE";
    public static final String KEY_CURRENT_DAY = "KEY_CURRENT_DAY";
    public static final String KEY_CURRENT_DAY_DOWNLOAD_COUNT = "KEY_CURRENT_DAY_DOWNLOAD_COUNT";

    /**
     * Boot picture dates and URL are kept as plain strings; no format is checked on write or read.
     */
    public static final String BOOT_PIC_START_DATE = "BOOT_PIC_START_DATE";
    public static final String BOOT_PIC_END_DATE = "BOOT_PIC_END_DATE";
    public static final String BOOT_PIC_URL = "BOOT_PIC_URL";
    
    //混合分类的独播剧专用
    public static final String SOLO_NEW_CATEGORY_ALBUM_LIST = "SOLO_NEW_CATEGORY_ALBUM_LIST";
    //电视剧和其他分类的独播剧专用
    public static final String SOLO_CATEGORY_ALBUM_LIST = "SOLO_CATEGORY_ALBUM_LIST";
    
    /**
     * The only key stored as a long, through setQIYICOM and getQIYICOM rather than the string
     * helpers.
     */
    public static final String KEY_QIYI_COM = "KEY_QIYI_COM";
    

    /** 记录已创建快捷方式 */
    public static final void setCreateShort(Context context) {
        // Always writes VALUE_CREATE_SHORT; nothing here clears it, and hasKey(context,
        // KEY_CREATE_SHORT) can test for it because the file is named after the key.
        SharedPreferencesFactory.set(context, KEY_CREATE_SHORT, VALUE_CREATE_SHORT);
    }

    /** 创建快捷方式,设置是否已提示 */
    public static final void setSettingAlreadyRemind(Context context, String value) {
        SharedPreferencesFactory.set(context, KEY_ALREADY_REMIND, value);
    }

    /**
     * Writes KEY_PLAY_HAS_SKIP, a different entry from the KEY_SETTING_SKIP used by setSettingSkip
     * and getSettingSkip.
     */
    public static final void setPlaySkip(Context context, String value) {
        SharedPreferencesFactory.set(context, KEY_PLAY_HAS_SKIP, value);
    }

    public static final void setSettingRemind(Context context, String value) {
        SharedPreferencesFactory.set(context, KEY_SETTING_REMIND, value);
    }

    public static final void setSettingAllow(Context context, String value) {
        SharedPreferencesFactory.set(context, KEY_SETTING_ALLOW, value);
    }

    public static final void setSettingSkip(Context context, String value) {
        SharedPreferencesFactory.set(context, KEY_SETTING_SKIP, value);
    }

    public static final void setDeviceType(Context context, String value) {
        // An empty value, as judged by StringUtils.isEmpty, is replaced by VALUE_DEVICE_TYPE, so
        // getDeviceType then returns "2" rather than empty text.
        SharedPreferencesFactory.set(context, KEY_DEVICE_TYPE, StringUtils.isEmpty(value) ? VALUE_DEVICE_TYPE : value);
    }



    /** 创建快捷方式,设置是否提示记录 */
    public static final String getSettingAlreadyRemind(Context context,
            String _defaultValue) {
        return SharedPreferencesFactory.get(context, KEY_ALREADY_REMIND,
                _defaultValue);
    }
    
    /**
     * Returns the stored text as is; unlike getCurrentDayDownloadCount, no int parsing happens
     * here.
     */
    public static final String getDownloadCount(Context context,
            String _defaultValue) {
    return SharedPreferencesFactory.get(context, 
                DOWNLOAD_COUNT, _defaultValue);
    }


    public static final String getSettingRemind(Context context,
            String _defaultValue) {
        return SharedPreferencesFactory.get(context, KEY_SETTING_REMIND,
                _defaultValue);
    }

    public static final String getSettingAllow(Context context,
            String _defaultValue) {
        return SharedPreferencesFactory.get(context, KEY_SETTING_ALLOW,
                _defaultValue);
    }

    public static final String getSettingSkip(Context context,
            String _defaultValue) {
        return SharedPreferencesFactory.get(context, KEY_SETTING_SKIP,
                _defaultValue);
    }

    public static final String getDeviceType(Context context,
            String _defaultValue) {
        return SharedPreferencesFactory.get(context, KEY_DEVICE_TYPE,
                _defaultValue);
    }
    
    
    public static final void setDownloadCount(Context context, String value) {
        SharedPreferencesFactory.set(context, DOWNLOAD_COUNT, value);
    }

    public static final void setHelp(Context context, String value) {
        SharedPreferencesFactory.set(context, KEY_HELP, value);
    }

    public static final String getHelp(Context context,
            String _defaultValue) {
        return SharedPreferencesFactory.get(context, KEY_HELP,
                _defaultValue);
    }

    /** 获取当天下载次数 */
    public static final int getCurrentDayDownloadCount(Context context,
            int _defaultValue) {
        // The int default is turned into text so it can go through the string get, and the result
        // is parsed back with StringUtils.toInt, given 0 as its second argument. Example: with
        // nothing stored and _defaultValue 5, get returns "5", which toInt turns back into 5.
        return StringUtils.toInt(SharedPreferencesFactory.get(context,
                KEY_CURRENT_DAY_DOWNLOAD_COUNT, _defaultValue + ""), 0);
    }

    /** 设置当天下载次数 */
    public static final void setCurrentDayDownloadCount(Context context,
            int value) {
        // Stored as decimal text, e.g. 12 becomes "12", which is what getCurrentDayDownloadCount
        // parses.
        SharedPreferencesFactory.set(context, KEY_CURRENT_DAY_DOWNLOAD_COUNT,
                value + "");
    }

    /** 判断是否达到创建快捷提示条件 :获取当天时间 */
    public static final String getCurrentDay(Context context,
            String _defaultValue) {
        // The day is whatever string the caller stored with setCurrentDay; no date format is
        // applied here.
        return SharedPreferencesFactory
                .get(context, KEY_CURRENT_DAY, _defaultValue);
    }

    /** 判断是否达到创建快捷提示条件 :设置当天时间 */
    public static final void setCurrentDay(Context context, String value) {
        SharedPreferencesFactory.set(context, KEY_CURRENT_DAY, value);
    }

    public static final int getPushMsgId(Context context, int _defaultValue) {
        // Same text round trip as getCurrentDayDownloadCount, with 0 passed to toInt.
        return StringUtils.toInt(
                SharedPreferencesFactory.get(context, PUSH_MSG_ID, _defaultValue + ""), 0);
    }

    public static final void setPushMsgId(Context context, int value) {
        SharedPreferencesFactory.set(context, PUSH_MSG_ID, String.valueOf(value));
    }

    public static final int getPushMsgServerOpenType(Context context, int _defaultValue) {
        // Same round trip, but 3 rather than 0 is passed as toInt's second argument.
        return StringUtils.toInt(
                SharedPreferencesFactory.get(context, PUSH_MSG_SERVER_OPEN_TYPE, _defaultValue + ""), 3);
    }

    public static final void setPushMsgServerOpenType(Context context, int value) {
        SharedPreferencesFactory.set(context, PUSH_MSG_SERVER_OPEN_TYPE, String.valueOf(value));
    }

    public static final String getBootPicStartDate(Context context, String _defaultValue) {
        return SharedPreferencesFactory.get(context, BOOT_PIC_START_DATE, _defaultValue);
    }

    public static final void setBootPicStartDate(Context context, String value) {
        SharedPreferencesFactory.set(context, BOOT_PIC_START_DATE, value);
    }

    public static final String getBootPicEndDate(Context context, String _defaultValue) {
        return SharedPreferencesFactory.get(context, BOOT_PIC_END_DATE, _defaultValue);
    }

    public static final void setBootPicEndDate(Context context, String value) {
        SharedPreferencesFactory.set(context, BOOT_PIC_END_DATE, value);
    }

    public static final String getBootPicUrl(Context context, String _defaultValue) {
        return SharedPreferencesFactory.get(context, BOOT_PIC_URL, _defaultValue);
    }

    public static final void setBootPicUrl(Context context, String value) {
        SharedPreferencesFactory.set(context, BOOT_PIC_URL, value);
    }
    
    public static final String getSoloNewCategoryAlbumList(Context context, String _defaultValue) {
        return SharedPreferencesFactory.get(context, SOLO_NEW_CATEGORY_ALBUM_LIST, _defaultValue);
    }

    public static final void setSoloNewCategoryAlbumList(Context context, String value) {
        SharedPreferencesFactory.set(context, SOLO_NEW_CATEGORY_ALBUM_LIST, value);
    }
    
    /**
     * Reads, and with the setter below writes, SOLO_CATEGORY_ALBUM_LIST; the
     * SoloNewCategoryAlbumList pair uses a separate key.
     */
    public static final String getSoloAladdinTvOther(Context context, String _defaultValue) {
        return SharedPreferencesFactory.get(context, SOLO_CATEGORY_ALBUM_LIST, _defaultValue);
    }

    public static final void setSoloAladdinTvOther(Context context, String value) {
        SharedPreferencesFactory.set(context, SOLO_CATEGORY_ALBUM_LIST, value);
    }

    /**
     * The file name and the key are the same, matching how set and get store values. A null
     * context throws here, unlike set and get.
     */
    public static final boolean hasKey(Context con, String keyLocal) {
        SharedPreferences sp = con.getSharedPreferences(keyLocal, Context.MODE_PRIVATE);
        // contains reports true for a value of any type under the key, so it also finds boolean
        // and long entries.
        if (sp != null)
            return sp.contains(keyLocal);
        return false;
    }


    /**
     * Opens the private file named after _key and writes the string under that same key; a null
     * context makes the call a no-op.
     */
    public static void set(
            final Context context,
            final String _key,
            final String _value) {
        if ( context != null )
        {
            final SharedPreferences.Editor editor = context .getSharedPreferences(_key, Context.MODE_PRIVATE) .edit();
            editor.putString(_key, _value);
            // save it immediately
            editor.commit();
        }
    }

    /**
     * Besides the missing-value case, a null context also yields _defaultValue without touching
     * storage.
     */
    public static String get(
            final Context context,
            final String _key,
            final String _defaultValue) {
        /**
         * If there is no value, apply default one.
         */
        if ( context != null )
        {
            final SharedPreferences spf = context.getSharedPreferences(_key, Context.MODE_PRIVATE);
            if (spf != null)
            {
                return spf.getString(_key, _defaultValue);
            }
        }
        return _defaultValue;
    }

    /**
     * Same one-file-per-key layout as the string set; a key written here must be read with the
     * boolean get, since getString on a boolean entry throws ClassCastException.
     */
    public static void set(
            final Context context,
            final String _key,
            final boolean _value) {
        if ( context != null )
        {
            final SharedPreferences.Editor editor = context .getSharedPreferences(_key, Context.MODE_PRIVATE) .edit();
            editor.putBoolean(_key, _value);
            editor.commit();
        }
    }

    /**
     * Mirrors the string get: a null context also yields _defaultValue.
     */
    public static boolean get(
            final Context context,
            final String _key,
            final boolean _defaultValue) {
        /**
         * If there is no value, apply default one.
         */
        if ( context != null )
        {
            final SharedPreferences spf = context.getSharedPreferences(_key, Context.MODE_PRIVATE);
            if (spf != null)
            {
                return spf.getBoolean(_key, _defaultValue);
            }
        }
        return _defaultValue;
    }
    
    
    
    /**
     * Writes a long directly instead of going through set, so KEY_QIYI_COM must be read with
     * getQIYICOM; the string get would throw ClassCastException on it.
     */
    public static final void setQIYICOM(Context context, long value) {
        if (context != null) {
            final SharedPreferences.Editor editor = context.getSharedPreferences(KEY_QIYI_COM, Context.MODE_PRIVATE).edit();
            editor.putLong(KEY_QIYI_COM, value);
            editor.commit();
        }
    }

    /**
     * Returns _defaultValue for a null context or when no long is stored yet.
     */
    public static final long getQIYICOM(Context context, long _defaultValue) {
        if (context != null) {
            final SharedPreferences spf = context.getSharedPreferences(KEY_QIYI_COM, Context.MODE_PRIVATE);
            if (spf != null) {
                return spf.getLong(KEY_QIYI_COM, _defaultValue);
            }
        }
        return _defaultValue;
    }

}
