/*
 * Adds no fields or methods; it only gives ModelResponse a distinct type.
 */
package com.obveRia.response;

public class ModifyBankResponse extends ModelResponse {
}
