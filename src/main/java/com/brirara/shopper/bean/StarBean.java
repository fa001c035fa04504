/*
 * Declares an empty type; its instances hold no fields and expose no methods.
 */
package com.brirara.shopper.bean;

public class StarBean {
}
