/*
 * Click handler that removes one product from the order being confirmed and then refreshes the
 * order page in two network rounds. onClick unselects the product in the application's shared cart
 * list, sends a ConfirmOrderRequest for the product IDs still selected, and shows the loading
 * view. The inner callback hides that view and reports any error. On success it either re-applies
 * the stored address through a ChangeAddressRequest or, when no product is left selected,
 * refreshes the page directly from the confirm response. Both rounds read CartFragment.type and
 * CartFragment.orderType as shared static state.
 */
package com.obveRia.activity.util;

import android.view.View;

import com.obveRia.R;
import com.obveRia.activity.OrderActivity;
import com.obveRia.common.KplusApplication;
import com.obveRia.fragment.CartFragment;
import com.obveRia.model.OrderProductInfo;
import com.obveRia.netTaskCallback.order.ChangeAddressCallback;
import com.obveRia.request.ChangeAddressRequest;
import com.obveRia.request.ConfirmOrderRequest;
import com.obveRia.response.BaseResponse;
import com.obveRia.response.ConfirmOrderResponse;
import com.obveRia.util.ErrMsgUtil;
import com.obveRia.util.JsonUtils;
import com.obveRia.util.ResponseUtils;
import com.obveRia.util.StringUtils;
import com.obveRia.util.ToastUtil;
import com.obveRia.util.Verifier;
import com.obveRia.util.baseInterface.NetTaskCallback;
import com.obveRia.util.baseInterface.NetworkTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 删减商品后刷新订单数据，防止数据不一致的情况
 * 
 * 
 */
public class RemoveOrderListener implements View.OnClickListener {

    /**
     * Activity whose application object supplies the cart list, account ID and cart token, and
     * which receives the loading, toast and refresh calls.
     */
    private OrderActivity orderActivity;
    private OrderProductInfo removeProduct;
    /**
     * Address ID sent again in the second round so the refreshed order keeps the chosen delivery
     * address.
     */
    private String addressID;

    public RemoveOrderListener(OrderActivity baseActivity, OrderProductInfo removeProduct, String addressID) {
        this.orderActivity = baseActivity;
        this.removeProduct = removeProduct;
        this.addressID = addressID;
    }

    @Override
    public void onClick(View arg0) {
        // A null product makes the click do nothing: no request is sent and the loading view is
        // not shown.
        if (removeProduct != null) {
            KplusApplication application = orderActivity.mApplication;
            // 获取刷新订单页数据的请求对象
            List<String> idList = getNewProductList(removeProduct);
            ConfirmOrderRequest request = new ConfirmOrderRequest();
            request.setProductIds(idList);
            String accountID = application.getAccountId();
            request.setAccountId(accountID);
            request.setType(CartFragment.type);

            // The cart token is only attached when CartFragment.orderType is "2"; for other order
            // types the request carries none.
            if ("2".equals(CartFragment.orderType)) {
                request.setCartToken(application.getCartToekn());
            }

            // If building or starting the request throws, the exception is only printed and the
            // loading view is never shown.
            try {
                RefreshOrderCallback callback = new RefreshOrderCallback();
                NetworkTask.executeNetwork(request, callback);
                orderActivity.showloading(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 经过请求商品更新数据可能有变化，需重新获取数据
     * 
     * @return
     */
    private List<String> getNewProductList(OrderProductInfo removeProduct) {
        // Unselects every cart entry equal to the removed one in the application's own list, so
        // the change persists for later reads of the cart even if the request below fails; then
        // returns the IDs still selected.
        List<OrderProductInfo> cartList = orderActivity.mApplication.getCartList();

        // a 去除选中的修改数据
        for (OrderProductInfo product : cartList) {
            if (product.equals(removeProduct)) {
                product.setNormalSelect(false);
            }
        }
        return getSelectIDlist(cartList);
    }

    /**
     * 获取选中的商品的ID
     * 
     * @param cartList
     * @return
     */
    private List<String> getSelectIDlist(List<OrderProductInfo> cartList) {
        // b 判断订单中是否有商品
        List<String> idList = new ArrayList<String>();
        // Keeps list order and returns an empty list, never null, when nothing is selected; for
        // example a cart of A (selected), B (unselected), C (selected) yields the IDs of A and C.
        for (OrderProductInfo product : cartList) {
            if (product.isNormalSelect()) {
                idList.add(product.getProductId());
            }
        }
        return idList;
    }

    /**
     * 刷新订单页
     */
    private class RefreshOrderCallback implements NetTaskCallback {

        @Override
        public void netCallback(BaseResponse result) {
            // Hides the loading view first so it is cleared on every outcome below.
            orderActivity.showloading(false);
            if (result == null) {
                ToastUtil.showToast(orderActivity, R.string.noNetwrorkHint);
            } else {
                // Status 1 means the transport call succeeded; any other status is turned into a
                // message by the activity.
                if (result.getStatus() != 1) {// 网络请求不成功
                    orderActivity.showToast(orderActivity.getResponMsg(result.getStatus()));
                } else {
                    // 更新订单页
                    ConfirmOrderResponse response = JsonUtils.fromJson(result.getParams(),
                            ConfirmOrderResponse.class);
                    // When this check fails the parsed response may still be null, so the message
                    // is only shown for a non-null response.
                    if (!ResponseUtils.isOk(response, orderActivity)) {
                        if (response != null) {
                            // Prefers the server's own message text and falls back to a message
                            // looked up from the error code when that text is empty.
                            if (StringUtils.isEmpty(response.getErrorMessage())) {// 无错误信息提示
                                orderActivity.showToast(ErrMsgUtil.getSubmitErr(response.getErrorCode()));
                            } else {// 有错误信息提示
                                orderActivity.showToast(response.getErrorMessage());
                            }
                        }
                    } else {
                        // a 更新购物车数据
                        List<OrderProductInfo> cartList = orderActivity.mApplication.getCartList();
                        // b 分别针对更新数据有无具体商品进行处理
                        List<String> idList = getSelectIDlist(cartList);
                        // With products left, ChangeAddressCallback refreshes the page after the
                        // address round; with none left there is no order to re-address, so the
                        // confirm response is shown as is.
                        if (Verifier.isEffectiveList(idList)) {// 订单中有商品
                            // 待修改的地址信息
                            String accountId = orderActivity.mApplication.getAccountId();
                            String confirmId = response.getConfirmId();
                            String type = CartFragment.type;
                            String cartToken = null;
                            if ("2".equals(CartFragment.orderType)) {
                                cartToken = orderActivity.mApplication.getCartToekn();
                            }
                            // Pairs the new confirmId from this response with the stored
                            // addressID; the token follows the same orderType "2" rule as the
                            // first request.
                            ChangeAddressRequest request = new ChangeAddressRequest(accountId, confirmId, type,
                                    cartToken, addressID);
                            ChangeAddressCallback callBack = new ChangeAddressCallback(orderActivity, response);
                            NetworkTask.executeNetwork(request, callBack);
                        } else {// 订单中无商品
                            orderActivity.refreshPage(response);
                        }

                    }
                }
            }
        }
    }
}
