/*
 * Groups two ActivitiesProductInfo objects into one row. Each setter stores the product and stamps
 * its side on it, 0 for left and 1 for right, so a null argument throws NullPointerException, and
 * a product placed on both sides keeps the last mark.
 */
package com.obveRia.model;

public class DoubleProductInfo {
    private ActivitiesProductInfo leftProduct;// 左边的商品
    private ActivitiesProductInfo rightPorduct;// 右边的商品

    public ActivitiesProductInfo getLeftProduct() {
        return leftProduct;
    }

    public void setLeftProduct(ActivitiesProductInfo leftProduct) {
        this.leftProduct = leftProduct;
        this.leftProduct.setLeftOrRight(0);
    }

    public void setRightPorduct(ActivitiesProductInfo rightPorduct) {
        this.rightPorduct = rightPorduct;
        this.rightPorduct.setLeftOrRight(1);
    }

    public ActivitiesProductInfo getRightPorduct() {
        return rightPorduct;
    }
}
