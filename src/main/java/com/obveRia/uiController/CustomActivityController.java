/*
 * Shows a loading indicator while the WebView loads pages, and routes links that custom handlers
 * recognize to those handlers instead of loading them. On each link, customEvent rebuilds a list
 * of thirteen handlers, giving several of them the URL's last path segment as an id, along with
 * the ids and response data set in the constructor. shouldOverrideUrlLoading then asks each
 * handler in turn whether it recognizes the URL. The first match runs, and the WebView is told not
 * to load the URL; with no match the WebView loads it as usual.
 */
package com.obveRia.uiController;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obveRia.activity.BaseActivity;
import com.obveRia.response.CustomEventResponse;
import com.obveRia.util.customEvent.BrandEvent;
import com.obveRia.util.customEvent.ChatEvent;
import com.obveRia.util.customEvent.ClosePageEvent;
import com.obveRia.util.customEvent.CustomActivityEvent;
import com.obveRia.util.customEvent.CustomEvent;
import com.obveRia.util.customEvent.GoHomeEvent;
import com.obveRia.util.customEvent.GoUserEvent;
import com.obveRia.util.customEvent.InviteParentEvent;
import com.obveRia.util.customEvent.LoginEvent;
import com.obveRia.util.customEvent.ProductDetailEvent;
import com.obveRia.util.customEvent.ShareEvent;
import com.obveRia.util.customEvent.ShoppingMallEvent;
import com.obveRia.util.customEvent.SigninEvent;
import com.obveRia.util.customEvent.ThemeEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 建立对自定义UI的自定义协议的控制器
 */
public class CustomActivityController extends WebViewClient {

    /**
     * Used both to toggle the loading indicator and as the context handed to every handler.
     */
    private BaseActivity baseActivity;

    /**
     * Given only to ShareEvent, so it is the data any share action works from.
     */
    private CustomEventResponse customEventData;

    /**
     * Given only to CustomActivityEvent.
     */
    private String currentCustomActivitiesId;

    /**
     * Given to ThemeEvent, GoUserEvent and GoHomeEvent.
     */
    private String historyCustomActivitiesId;

    /**
     * These values are kept for the controller's lifetime, so every URL it handles builds its
     * handlers from them.
     */
    public CustomActivityController(BaseActivity baseActivity, CustomEventResponse customEventData, String customActivitiesId, String historyCustomActivitiesId) {
        this.baseActivity = baseActivity;
        this.customEventData = customEventData;
        this.currentCustomActivitiesId = customActivitiesId;
        this.historyCustomActivitiesId = historyCustomActivitiesId;
    }

    /**
     * Replaced on every customEvent call, so it only holds handlers built for the most recent URL.
     */
    private List<CustomEvent> customEventList = new ArrayList<CustomEvent>();//自定义事件数组

    /**
     * 创建自定义协议的容器
     *
     * @param stringUrl 加载的url路径
     */
    private void customEvent(String stringUrl) {
        // Without clearing, handlers built for earlier URLs, holding stale ids, would stay ahead
        // in the list and could match first.
        customEventList.clear();//清除所有事件

        // The id is taken from every URL, even ones whose handlers ignore it.
        String customID = getCustomeID(stringUrl);//获取需要加载的id
        //加品牌店铺数据
        BrandEvent brandEvent = new BrandEvent(baseActivity, customID);
        customEventList.add(brandEvent);
        //加聊天数据
        ChatEvent chatEvent = new ChatEvent(baseActivity);
        customEventList.add(chatEvent);
        //加自定义活动数据
        CustomActivityEvent customActivityEvent = new CustomActivityEvent(baseActivity, customID, currentCustomActivitiesId);
        customEventList.add(customActivityEvent);
        //加邀请家长数据
        InviteParentEvent inviteParentEvent =new InviteParentEvent(baseActivity);
        customEventList.add(inviteParentEvent);
        //加登录界面数据
        LoginEvent loginEvent = new LoginEvent(baseActivity);
        customEventList.add(loginEvent);
        //加商品详情界面数据
        ProductDetailEvent productDetailEvent = new ProductDetailEvent(baseActivity, customID);
        customEventList.add(productDetailEvent);
        //加自定分享数据
        ShareEvent shareEvent = new ShareEvent(baseActivity, customEventData);
        customEventList.add(shareEvent);
        //加商城数据
        ShoppingMallEvent shoppingMallEvent = new ShoppingMallEvent(baseActivity, customID);
        customEventList.add(shoppingMallEvent);
        //加签到界面数据
        SigninEvent signinEvent = new SigninEvent(baseActivity);
        customEventList.add(signinEvent);
        //添加主题界面数据
        ThemeEvent themeEvent = new ThemeEvent(baseActivity, customID, historyCustomActivitiesId);
        customEventList.add(themeEvent);
        //添加回个人中心的数据
        GoUserEvent goUserEvent = new GoUserEvent(baseActivity, historyCustomActivitiesId);
        customEventList.add(goUserEvent);
        //添加回首页的数据
        GoHomeEvent goHomeEvent =new GoHomeEvent(baseActivity,historyCustomActivitiesId);
        customEventList.add(goHomeEvent);
        //添加关闭界面的数据
        ClosePageEvent closePageEvent = new ClosePageEvent(baseActivity);
        customEventList.add(closePageEvent);
    }

    /**
     * 从加载的网页路径中，截取出对应的主题id
     *
     * @param stringUrl 加载的网页的完整路径
     * @return 路径最后一段
     */
    private String getCustomeID(String stringUrl) {
        String[] strArray = stringUrl.split("/");// 用/将字符串分割
        // For the example above this returns "123".
        return strArray[strArray.length - 1];// 取出最后的一个数值，用来加载
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Hidden again in onPageFinished, so each started load is paired with a finish.
        baseActivity.showloading(true);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        baseActivity.showloading(false);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String stringUrl) {
        //获取完整的url路径
        Uri uri = Uri.parse(stringUrl);
        stringUrl = uri.toString();
        Log.i("", "----------需要加载的url: " + stringUrl);

        // 根据需要加载的url的不同，来执行自定义事件
        customEvent(stringUrl);
        // customEvent must run first, since it fills the list with handlers for this exact URL.
        for (CustomEvent customEvent : customEventList) {
            // Events are checked in list order and the first whose key matches handles the URL, so
            // the order in customEvent decides which handler wins when several keys match; the
            // generic close key "xkj://redirect" comes last.
            if (customEvent.isContainKey(stringUrl)) {
                customEvent.executeEvent();
                // True makes the WebView skip loading the URL, since the handler has taken it
                // over.
                return true;
            }
        }
        // False lets the WebView load the URL itself, which then triggers onPageStarted and the
        // loading indicator.
        return false;
    }

}
