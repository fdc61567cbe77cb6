package com.jaltavel.baselibrary.bean;

/** One gift wish of a user, as "wishListGet" returns it. */
public class WishListResponse {
}
