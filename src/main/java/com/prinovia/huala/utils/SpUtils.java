package com.prinovia.huala.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.Map;

/**
 * description：数据保存工具类
 */
public class SpUtils {
    /**
     * 用户信息的preferences文件名。
     */
    public static String userInfoPrefName="sp_user_info";
    /**
     * 存储登录时写的手机号
     */
    public static String loginPhonePrefName="sp_login_phone";
    /**
     * 邀请弹窗已弹出次数。
     */
    public static String inviteDialogCountKey="invite_dialog_count";

    /**
     *  保存map值。以 String 的形式存储值。
     * @param ctx 上下文
     * @param prefName sp文件名。用于区分不同类型的数据。
     * @param map 哈希表。
     * @return 保存结果。true:保存成功。false:保存失败。
     */
    public static boolean saveMap(Context ctx,String prefName ,Map<String,String> map){
        SharedPreferences sp=ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<String, String> entry = iterator.next();
            editor.putString(entry.getKey(), entry.getValue());
        }
        return editor.commit();
    }


    /***
     * 根据指定key，存储字符串数据。
     * @param prefName sp文件名。用于区分不同类型的数据。
     * @param ctx 上下文
     * @param key key值。
     * @param value 要保存的值。
     * @return 保存结果。true:保存成功。false:保存失败。
     */
    public static boolean saveString(Context ctx,String prefName,String key,String value){
        SharedPreferences sp=ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putString(key,value);
        return editor.commit();
    }

    /***
     * 根据指定key，取得存储了的字符串数据。
     * @param ctx 上下文
     * @param prefName sp文件名。用于区分不同类型的数据。
     * @param key key值。
     * @return 返回存储了的字符串数据。“”:未存储此值。
     */
    public static String getString(Context ctx,String prefName,String key){
        SharedPreferences sp=ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return sp.getString(key,"");
    }

    /***
     * 清空指定prefName的所有数据。
     * @param ctx 上下文
     * @param prefName sp文件名。用于区分不同类型的数据。
     * @return 清空结果。true:表示所有prefName的数据被清空。
     */
    public static boolean clearPrefs(Context ctx,String prefName){
        SharedPreferences sp=ctx.getSharedPreferences(prefName,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.clear();
        return editor.commit();
    }

    /**
     * 保存登录时输入的手机号。
     * 方便用户下次直接进入。
     * @param ctx 上下文
     * @param phone 手机号
     * @return 保存结果。true:保存成功。false:保存失败。
     */
    public static boolean savePhone(Context ctx,String phone)
    {
        SharedPreferences sp=ctx.getSharedPreferences(loginPhonePrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putString("phone",phone);
        return editor.commit();
    }

    /**
     * 获取上次登录时的手机号。用于直接进入。
     * @param ctx 上下文
     * @return 手机号。""表示之前未保存手机号。
     */
    public static String getPhone(Context ctx)
    {
        SharedPreferences sp=ctx.getSharedPreferences(loginPhonePrefName, Context.MODE_PRIVATE);
        return sp.getString("phone","");
    }

    public static boolean  clearPhone(Context ctx){
        SharedPreferences sp=ctx.getSharedPreferences(loginPhonePrefName,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.clear();
        return editor.commit();
    }
}
