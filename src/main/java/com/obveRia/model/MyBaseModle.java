/*
 * Serves as an empty Serializable base shared by every model.
 */
package com.obveRia.model;

import java.io.Serializable;

/**
 * 模型基类，可随Intent传递
 */
public class MyBaseModle implements Serializable {

	/**
	 * A fixed id that keeps serialized instances compatible while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
}
