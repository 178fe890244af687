/*
 * Declares an empty class with no fields, methods or state.
 */
package com.gallafen.mall.bean;

public class BeanPrivilege {
}
