/*
 * Static constants for the main screen: tab indices 0 to 3 plus 11 and 12, and animation modes 0
 * to 2. setHOME_FRAGMENT stores its argument in the private static BANNER_FRAGMENT, replacing any
 * earlier one.
 */
package com.obveRia.activity.util;

import android.support.v4.app.Fragment;

/**
 * 主界面常量配置
 * <p/>
 * 
 */
public class TabMainActivityConfig {

    public static final int HOME_TAG = 0;

    public static final int CATE_TAG = 1;
    
    public static final int USER_TAG = 2;

    public static final int CART_TAG = 3;
    
    public static final int SEC_CATE_TAG = 11;
    
    public static final int THIRD_CATE_TAG = 12;
    
    private static Class HOME_CLASS = null;
    
    private static Class USER_CLASS = null;
    
    private static Fragment BANNER_FRAGMENT = null;
    
    public static void setHOME_FRAGMENT(Fragment fragment){
    	BANNER_FRAGMENT = fragment;
    }


    public static final int ANIM_NONE = 0;

    public static final int ANIM_ENTER = 1;

    public static final int ANIM_EXIT = 2;
}
