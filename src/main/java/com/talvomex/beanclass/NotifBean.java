/*
 * Declares an empty class with no fields or methods.
 */
package com.talvomex.beanclass;

public class NotifBean {
}
