package com.gallafen.mall.bean;

/**
 * Has no fields or methods, so an instance carries no data beyond its type.
 */
public class BeanPrivilege {
}
