/*
 * Declares an empty adapter class with no fields or methods.
 */
package com.obveRia.adapter;

public class OrderListAdapter {
}
