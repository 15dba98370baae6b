/*
 * An empty subclass of BaseLoginActivity that adds no behaviour.
 */
package com.evmerel.account.base.passport.activity;

public class BaseWhiteActivity extends BaseLoginActivity{
}
